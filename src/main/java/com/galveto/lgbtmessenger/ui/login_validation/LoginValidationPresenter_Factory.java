/*
 * Builds a LoginValidationPresenter for Dagger on each get call. It constructs the presenter from
 * the context and API client providers, then passes the new instance through a MembersInjector for
 * any remaining injection. The static create method returns a factory typed for a given view type
 * V.
 */
package com.galveto.lgbtmessenger.ui.login_validation;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginValidationPresenter_Factory<V extends LoginValidationMvpView>
    implements Factory<LoginValidationPresenter<V>> {
  private final MembersInjector<LoginValidationPresenter<V>> loginValidationPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public LoginValidationPresenter_Factory(
      MembersInjector<LoginValidationPresenter<V>> loginValidationPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These null checks take effect only when assertions are enabled.
    assert loginValidationPresenterMembersInjector != null;
    this.loginValidationPresenterMembersInjector = loginValidationPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public LoginValidationPresenter<V> get() {
    // Each call creates a new presenter, and MembersInjectors.injectMembers returns that same
    // instance after applying the injector to it.
    return MembersInjectors.injectMembers(
        loginValidationPresenterMembersInjector,
        new LoginValidationPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends LoginValidationMvpView> Factory<LoginValidationPresenter<V>> create(
      MembersInjector<LoginValidationPresenter<V>> loginValidationPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new LoginValidationPresenter_Factory<V>(
        loginValidationPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
