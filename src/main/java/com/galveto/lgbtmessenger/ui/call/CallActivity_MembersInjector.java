/*
 * Sets CallActivity's mPresenter field from a Dagger provider. The provider is checked in the
 * constructor, and each injection calls get() on it.
 */
package com.galveto.lgbtmessenger.ui.call;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallActivity_MembersInjector implements MembersInjector<CallActivity> {
  private final Provider<CallMvpPresenter<CallMvpView>> mPresenterProvider;

  public CallActivity_MembersInjector(Provider<CallMvpPresenter<CallMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CallActivity> create(
      Provider<CallMvpPresenter<CallMvpView>> mPresenterProvider) {
    return new CallActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CallActivity instance) {
    if (instance == null) {
      // A null activity fails at once rather than when the field is set.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      CallActivity instance, Provider<CallMvpPresenter<CallMvpView>> mPresenterProvider) {
    // Sets the same field as injectMembers, but without the null check on the activity.
    instance.mPresenter = mPresenterProvider.get();
  }
}
