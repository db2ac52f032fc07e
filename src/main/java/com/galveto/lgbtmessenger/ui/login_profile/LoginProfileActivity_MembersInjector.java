/*
 * Fills the activity's presenter field from a Dagger Provider. injectMembers rejects a null
 * activity and then assigns the provider's result, while the static injectMPresenter does the same
 * assignment without that check.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginProfileActivity_MembersInjector implements MembersInjector<LoginProfileActivity> {
  private final Provider<LoginProfileMvpPresenter<LoginProfileMvpView>> mPresenterProvider;

  public LoginProfileActivity_MembersInjector(
      Provider<LoginProfileMvpPresenter<LoginProfileMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginProfileActivity> create(
      Provider<LoginProfileMvpPresenter<LoginProfileMvpView>> mPresenterProvider) {
    return new LoginProfileActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginProfileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again; whether this yields a shared presenter depends on how the
    // binding is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(LoginProfileActivity instance,
      Provider<LoginProfileMvpPresenter<LoginProfileMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
