/*
 * Dagger factory that builds a MainPresenter from provided Context and ApiClient values, then runs
 * the members injector on it. The static create method wraps the three dependencies in a factory.
 */
package com.galveto.lgbtmessenger.ui.main;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainPresenter_Factory<V extends MainMvpView>
    implements Factory<MainPresenter<V>> {
  private final MembersInjector<MainPresenter<V>> mainPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public MainPresenter_Factory(
      MembersInjector<MainPresenter<V>> mainPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // The asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // accepted.
    assert mainPresenterMembersInjector != null;
    this.mainPresenterMembersInjector = mainPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public MainPresenter<V> get() {
    // Each get call reads the providers again and builds a new presenter instance.
    return MembersInjectors.injectMembers(
        mainPresenterMembersInjector,
        new MainPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends MainMvpView> Factory<MainPresenter<V>> create(
      MembersInjector<MainPresenter<V>> mainPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new MainPresenter_Factory<V>(
        mainPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
