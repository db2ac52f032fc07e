/*
 * Builds StartPresenter instances for the dependency graph. get() takes a Context and an ApiClient
 * from their providers, constructs a new presenter, and runs the members injector on it before
 * returning it. Each call to get() yields a separate presenter, and the providers are queried
 * again each time.
 */
package com.galveto.lgbtmessenger.ui.start;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StartPresenter_Factory<V extends StartMvpView> implements Factory<StartPresenter<V>> {
    private final MembersInjector<StartPresenter<V>> startPresenterMembersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<ApiClient> apiClientProvider;

    public StartPresenter_Factory(
            MembersInjector<StartPresenter<V>> startPresenterMembersInjector,
            Provider<Context> contextProvider,
            Provider<ApiClient> apiClientProvider) {
        // These asserts run only when JVM assertions are enabled. Otherwise a null provider is
        // stored and throws a NullPointerException when get() dereferences it.
        assert startPresenterMembersInjector != null;
        this.startPresenterMembersInjector = startPresenterMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public StartPresenter<V> get() {
        return MembersInjectors.injectMembers(
                startPresenterMembersInjector,
                new StartPresenter<V>(contextProvider.get(), apiClientProvider.get()));
    }

    /**
     * Static entry point equivalent to the constructor, typed for any view type V.
     */
    public static <V extends StartMvpView> Factory<StartPresenter<V>> create(
            MembersInjector<StartPresenter<V>> startPresenterMembersInjector,
            Provider<Context> contextProvider,
            Provider<ApiClient> apiClientProvider) {
        return new StartPresenter_Factory<V>(startPresenterMembersInjector, contextProvider, apiClientProvider);
    }
}
