/*
 * Turns ActivityModule.provideChatPresenter into a Dagger Factory. It pairs the module with a
 * Provider of ChatPresenter; get() resolves that provider, passes the result through the module
 * and refuses null. create() and the static proxy give two ways in: one yields a reusable factory,
 * the other a single direct call.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.chat.ChatMvpPresenter;
import com.galveto.lgbtmessenger.ui.chat.ChatMvpView;
import com.galveto.lgbtmessenger.ui.chat.ChatPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideChatPresenterFactory implements Factory<ChatMvpPresenter<ChatMvpView>> {
    private final ActivityModule module;

    private final Provider<ChatPresenter<ChatMvpView>> presenterProvider;

    public ActivityModule_ProvideChatPresenterFactory(
            ActivityModule module, Provider<ChatPresenter<ChatMvpView>> presenterProvider) {
        // These asserts guard construction only when the JVM enables assertions; otherwise nulls
        // surface as NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public ChatMvpPresenter<ChatMvpView> get() {
        return Preconditions.checkNotNull(
                module.provideChatPresenter(presenterProvider.get()),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ChatMvpPresenter<ChatMvpView>> create(
            ActivityModule module, Provider<ChatPresenter<ChatMvpView>> presenterProvider) {
        // Returns a new factory on each call. Nothing here keeps or shares one instance, so
        // callers hold the factory they need.
        return new ActivityModule_ProvideChatPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideChatPresenter(ChatPresenter)}. */
    public static ChatMvpPresenter<ChatMvpView> proxyProvideChatPresenter(
            ActivityModule instance, ChatPresenter<ChatMvpView> presenter) {
        return instance.provideChatPresenter(presenter);
    }
}
