/*
 * Builds LoginProfilePresenter instances for dependency injection: each get call takes a fresh
 * Context and ApiClient from the providers, constructs a presenter, then applies the members
 * injector to it before returning it.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginProfilePresenter_Factory<V extends LoginProfileMvpView>
  implements Factory<LoginProfilePresenter<V>> {
  private final MembersInjector<LoginProfilePresenter<V>> loginProfilePresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public LoginProfilePresenter_Factory(
      MembersInjector<LoginProfilePresenter<V>> loginProfilePresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These checks run only when the runtime has assertions enabled; otherwise a null argument is
    // stored and fails later in get.
    assert loginProfilePresenterMembersInjector != null;
    this.loginProfilePresenterMembersInjector = loginProfilePresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public LoginProfilePresenter<V> get() {
    // No instance is cached, so every call returns a new presenter.
    return MembersInjectors.injectMembers(
        loginProfilePresenterMembersInjector,
        new LoginProfilePresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  /**
   * Static entry point equivalent to calling the constructor with the same three arguments.
   */
  public static <V extends LoginProfileMvpView> Factory<LoginProfilePresenter<V>> create(
      MembersInjector<LoginProfilePresenter<V>> loginProfilePresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new LoginProfilePresenter_Factory<V>(
        loginProfilePresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
