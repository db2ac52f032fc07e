/*
 * Supplies FriendsPresenter instances for Dagger. Each get() takes a Context and an ApiClient from
 * their providers, builds a new presenter, and runs the members injector on it before returning
 * it. create is a static shortcut to the constructor.
 */
package com.galveto.lgbtmessenger.ui.fragment_friends;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FriendsPresenter_Factory<V extends FriendsMvpView> implements Factory<FriendsPresenter<V>> {
    private final MembersInjector<FriendsPresenter<V>> friendsPresenterMembersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<ApiClient> apiClientProvider;

    public FriendsPresenter_Factory(MembersInjector<FriendsPresenter<V>> friendsPresenterMembersInjector,
                                    Provider<Context> contextProvider,
                                    Provider<ApiClient> apiClientProvider) {
        // These asserts only run when JVM assertions are enabled; otherwise a null argument is
        // stored and fails only when get() uses it.
        assert friendsPresenterMembersInjector != null;
        this.friendsPresenterMembersInjector = friendsPresenterMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public FriendsPresenter<V> get() {
        // A new presenter is built on every call; any reuse has to come from an enclosing scope.
        return MembersInjectors.injectMembers(
                friendsPresenterMembersInjector, new FriendsPresenter<V>(contextProvider.get(), apiClientProvider.get()));
    }

    public static <V extends FriendsMvpView> Factory<FriendsPresenter<V>> create(
            MembersInjector<FriendsPresenter<V>> friendsPresenterMembersInjector,
            Provider<Context> contextProvider,
            Provider<ApiClient> apiClientProvider) {
        return new FriendsPresenter_Factory<V>(friendsPresenterMembersInjector, contextProvider, apiClientProvider);
    }
}
