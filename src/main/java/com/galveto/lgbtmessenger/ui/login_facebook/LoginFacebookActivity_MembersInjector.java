/*
 * Dagger members injector that fills the mPresenter field of a LoginFacebookActivity from a
 * presenter provider. injectMembers rejects a null activity, while the static injectMPresenter
 * sets the same field without that check.
 */
package com.galveto.lgbtmessenger.ui.login_facebook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFacebookActivity_MembersInjector implements MembersInjector<LoginFacebookActivity> {
  private final Provider<LoginFacebookMvpPresenter<LoginFacebookMvpView>> mPresenterProvider;

  public LoginFacebookActivity_MembersInjector(Provider<LoginFacebookMvpPresenter<LoginFacebookMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginFacebookActivity> create(Provider<LoginFacebookMvpPresenter<LoginFacebookMvpView>> mPresenterProvider) {
    return new LoginFacebookActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginFacebookActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so whether activities share a presenter depends on
    // how that provider was bound.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(LoginFacebookActivity instance, Provider<LoginFacebookMvpPresenter<LoginFacebookMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
