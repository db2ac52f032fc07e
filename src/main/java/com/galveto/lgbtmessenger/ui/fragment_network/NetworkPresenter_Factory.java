/*
 * Builds NetworkPresenter instances for dependency injection. Each get() takes a Context and an
 * ApiClient from their providers, constructs a new presenter, then applies the members injector to
 * it before returning it. The static create method only wraps the constructor, so callers get the
 * factory with the view type inferred.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NetworkPresenter_Factory<V extends NetworkMvpView> implements Factory<NetworkPresenter<V>> {
  private final MembersInjector<NetworkPresenter<V>> networkPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public NetworkPresenter_Factory(
      MembersInjector<NetworkPresenter<V>> networkPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null context or
    // ApiClient provider fails only once get() calls it.
    assert networkPresenterMembersInjector != null;
    this.networkPresenterMembersInjector = networkPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public NetworkPresenter<V> get() {
    // Nothing is cached: every call returns a new presenter, so keeping a single instance is up to
    // the caller.
    return MembersInjectors.injectMembers(
        networkPresenterMembersInjector,
        new NetworkPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends NetworkMvpView> Factory<NetworkPresenter<V>> create(
      MembersInjector<NetworkPresenter<V>> networkPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new NetworkPresenter_Factory<V>(
        networkPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
