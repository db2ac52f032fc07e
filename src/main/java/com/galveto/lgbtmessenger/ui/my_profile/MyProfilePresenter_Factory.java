/*
 * Dagger factory that builds a MyProfilePresenter on each get() call. The constructor pulls a
 * Context and an ApiClient from their providers, and the members injector then fills any injected
 * fields of the new instance. The static create method is the entry point that wires the injector
 * and both providers together.
 */
package com.galveto.lgbtmessenger.ui.my_profile;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MyProfilePresenter_Factory<V extends MyProfileMvpView>
        implements Factory<MyProfilePresenter<V>> {
    private final MembersInjector<MyProfilePresenter<V>> myProfilePresenterMembersInjector;

    private final Provider<Context> contextProvider;

    private final Provider<ApiClient> apiClientProvider;

    public MyProfilePresenter_Factory(
            MembersInjector<MyProfilePresenter<V>> myProfilePresenterMembersInjector,
            Provider<Context> contextProvider,
            Provider<ApiClient> apiClientProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null provider
        // fails later, inside get().
        assert myProfilePresenterMembersInjector != null;
        this.myProfilePresenterMembersInjector = myProfilePresenterMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public MyProfilePresenter<V> get() {
        // Each call builds a new presenter from the providers' current values, so no instance is
        // shared between callers.
        return MembersInjectors.injectMembers(
                myProfilePresenterMembersInjector,
                new MyProfilePresenter<V>(contextProvider.get(), apiClientProvider.get()));
    }

    /**
     * Only forwards its arguments to the constructor.
     */
    public static <V extends MyProfileMvpView> Factory<MyProfilePresenter<V>> create(
            MembersInjector<MyProfilePresenter<V>> myProfilePresenterMembersInjector,
            Provider<Context> contextProvider,
            Provider<ApiClient> apiClientProvider) {
        return new MyProfilePresenter_Factory<V>(
                myProfilePresenterMembersInjector, contextProvider, apiClientProvider);
    }
}
