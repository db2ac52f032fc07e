/*
 * Dagger members injector that fills LoginProfileEskiActivity's mPresenter from a Provider. A new
 * get() call is made on each injection, so whether instances are shared depends on the provider's
 * binding.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginProfileEskiActivity_MembersInjector implements MembersInjector<LoginProfileEskiActivity> {
  private final Provider<LoginProfileMvpPresenter<LoginProfileMvpView>> mPresenterProvider;

  public LoginProfileEskiActivity_MembersInjector(
      Provider<LoginProfileMvpPresenter<LoginProfileMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginProfileEskiActivity> create(
      Provider<LoginProfileMvpPresenter<LoginProfileMvpView>> mPresenterProvider) {
    return new LoginProfileEskiActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginProfileEskiActivity instance) {
    // Rejects a null activity explicitly; the static injectMPresenter below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      LoginProfileEskiActivity instance,
      Provider<LoginProfileMvpPresenter<LoginProfileMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
