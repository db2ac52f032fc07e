/*
 * Connects ActivityModule.provideFriendsPresenter to Dagger's Factory interface. A Provider of
 * FriendsPresenter is held alongside the module. Each get() fetches a presenter, routes it through
 * the module method and fails with NullPointerException if the result is null. create() and the
 * static proxy are the two entry points.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsMvpView;
import com.galveto.lgbtmessenger.ui.fragment_friends.FriendsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideFriendsPresenterFactory implements Factory<FriendsMvpPresenter<FriendsMvpView>> {
    private final ActivityModule module;

    private final Provider<FriendsPresenter<FriendsMvpView>> presenterProvider;

    public ActivityModule_ProvideFriendsPresenterFactory(
            ActivityModule module,
            Provider<FriendsPresenter<FriendsMvpView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public FriendsMvpPresenter<FriendsMvpView> get() {
        // Each call performs both steps again, so the factory itself holds no presenter between
        // calls.
        return Preconditions.checkNotNull(
                module.provideFriendsPresenter(presenterProvider.get()),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FriendsMvpPresenter<FriendsMvpView>> create(
            ActivityModule module,
            Provider<FriendsPresenter<FriendsMvpView>> presenterProvider) {
        return new ActivityModule_ProvideFriendsPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideFriendsPresenter(FriendsPresenter)}. */
    public static FriendsMvpPresenter<FriendsMvpView> proxyProvideFriendsPresenter(
            ActivityModule instance, FriendsPresenter<FriendsMvpView> presenter) {
        // A direct module call: the caller supplies the presenter, and no provider or null check
        // is involved.
        return instance.provideFriendsPresenter(presenter);
    }
}
