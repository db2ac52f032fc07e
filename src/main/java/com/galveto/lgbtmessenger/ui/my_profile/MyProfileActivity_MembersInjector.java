/*
 * Fills the activity's mPresenter from a Provider: create wraps the provider, and each
 * injectMembers call assigns provider.get() to the field after rejecting a null activity. The
 * static injectMPresenter makes the same assignment with no null check.
 */
package com.galveto.lgbtmessenger.ui.my_profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyProfileActivity_MembersInjector implements MembersInjector<MyProfileActivity> {
  private final Provider<MyProfileMvpPresenter<MyProfileMvpView>> mPresenterProvider;

  public MyProfileActivity_MembersInjector(
      Provider<MyProfileMvpPresenter<MyProfileMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MyProfileActivity> create(
      Provider<MyProfileMvpPresenter<MyProfileMvpView>> mPresenterProvider) {
    return new MyProfileActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MyProfileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writing the field directly needs it to be non-private and in this package, as
    // MyProfileActivity declares it.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      MyProfileActivity instance,
      Provider<MyProfileMvpPresenter<MyProfileMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
