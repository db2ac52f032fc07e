/*
 * Dependency-injection factory for SplashPresenter: each get call pulls a Context and an ApiClient
 * from their providers and builds a new presenter with them. It then runs the members injector on
 * that presenter before returning it.
 */
package com.galveto.lgbtmessenger.ui.splash;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SplashPresenter_Factory<V extends SplashMvpView> implements Factory<SplashPresenter<V>> {
  private final MembersInjector<SplashPresenter<V>> splashPresenterMembersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiClient> apiClientProvider;

  public SplashPresenter_Factory(
      MembersInjector<SplashPresenter<V>> splashPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These null checks run only when Java assertions are enabled.
    assert splashPresenterMembersInjector != null;
    this.splashPresenterMembersInjector = splashPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SplashPresenter<V> get() {
    // A fresh presenter on every call; nothing here caches it, so any sharing is up to the caller.
    return MembersInjectors.injectMembers(
        splashPresenterMembersInjector,
        new SplashPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  /**
   * Static shortcut that returns a new factory over the same three inputs.
   */
  public static <V extends SplashMvpView> Factory<SplashPresenter<V>> create(
      MembersInjector<SplashPresenter<V>> splashPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new SplashPresenter_Factory<V>(
        splashPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
