/*
 * Builds InAppPresenter instances for dependency injection. Each get() takes a Context and an
 * ApiClient from its providers, builds a new presenter with them, then lets the members injector
 * fill any injected fields. Nothing is cached here, so every call returns a separate presenter.
 * The asserts check the constructor arguments only when Java assertions are enabled.
 */
package com.galveto.lgbtmessenger.ui.subs;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InAppPresenter_Factory<V extends InAppMvpView>
    implements Factory<InAppPresenter<V>> {
  private final MembersInjector<InAppPresenter<V>> inAppPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public InAppPresenter_Factory(
      MembersInjector<InAppPresenter<V>> inAppPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    assert inAppPresenterMembersInjector != null;
    this.inAppPresenterMembersInjector = inAppPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public InAppPresenter<V> get() {
    // Construction with the providers' values comes first, and member injection runs on the
    // finished object.
    return MembersInjectors.injectMembers(
        inAppPresenterMembersInjector,
        new InAppPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  /**
   * Static entry point that simply wraps the constructor with the same three arguments.
   */
  public static <V extends InAppMvpView> Factory<InAppPresenter<V>> create(
      MembersInjector<InAppPresenter<V>> inAppPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider
      ) {
    return new InAppPresenter_Factory<V>(
        inAppPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
