/*
 * Supplies LoginValidationActivity with its mPresenter field as a Dagger MembersInjector. On each
 * injection it pulls a value from the provider it holds.
 */
package com.galveto.lgbtmessenger.ui.login_validation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginValidationActivity_MembersInjector
    implements MembersInjector<LoginValidationActivity> {
  private final Provider<LoginValidationMvpPresenter<LoginValidationMvpView>> mPresenterProvider;

  public LoginValidationActivity_MembersInjector(
      Provider<LoginValidationMvpPresenter<LoginValidationMvpView>> mPresenterProvider) {
    // Checked only when the JVM runs with assertions enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginValidationActivity> create(
      Provider<LoginValidationMvpPresenter<LoginValidationMvpView>> mPresenterProvider) {
    return new LoginValidationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginValidationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each call gets a fresh presenter depends on the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * A static form that injects from a provider passed in rather than a stored one.
   */
  public static void injectMPresenter(
      LoginValidationActivity instance,
      Provider<LoginValidationMvpPresenter<LoginValidationMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
