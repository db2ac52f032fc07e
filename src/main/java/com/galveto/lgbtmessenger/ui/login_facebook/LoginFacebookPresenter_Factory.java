/*
 * Dagger factory that constructs a LoginFacebookPresenter from the provided Context and ApiClient,
 * then applies the members injector to it. Each get() builds a new presenter from the values both
 * providers return at that moment. The static create() just wraps the three dependencies in a
 * factory instance.
 */
package com.galveto.lgbtmessenger.ui.login_facebook;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginFacebookPresenter_Factory<V extends LoginFacebookMvpView> implements Factory<LoginFacebookPresenter<V>> {
  private final MembersInjector<LoginFacebookPresenter<V>> loginFacebookPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public LoginFacebookPresenter_Factory(
      MembersInjector<LoginFacebookPresenter<V>> loginFacebookPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These checks run only when assertions are enabled; otherwise a null injector or provider is
    // stored and fails later, when get() uses it.
    assert loginFacebookPresenterMembersInjector != null;
    this.loginFacebookPresenterMembersInjector = loginFacebookPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public LoginFacebookPresenter<V> get() {
    // Field injection runs after the constructor, so injected members are set before the presenter
    // is returned.
    return MembersInjectors.injectMembers(
        loginFacebookPresenterMembersInjector,
        new LoginFacebookPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends LoginFacebookMvpView> Factory<LoginFacebookPresenter<V>> create(
      MembersInjector<LoginFacebookPresenter<V>> loginFacebookPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new LoginFacebookPresenter_Factory<V>(
        loginFacebookPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
