/*
 * Dagger member injection for the start screen: injectMembers rejects a null activity, then asks
 * the provider for a presenter and stores it in the field that setUpDependency attaches and
 * onCreate uses.
 */
package com.galveto.lgbtmessenger.ui.start;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's presenter field from the provider, calling get() once per injection.
 */
public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<StartMvpPresenter<StartMvpView>> mPresenterProvider;

  public StartActivity_MembersInjector(Provider<StartMvpPresenter<StartMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StartActivity> create(
      Provider<StartMvpPresenter<StartMvpView>> mPresenterProvider) {
    return new StartActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writing the field replaces any presenter left by an earlier injection.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      StartActivity instance, Provider<StartMvpPresenter<StartMvpView>> mPresenterProvider) {
    // Static form for callers that hold the provider; unlike injectMembers it does not check the
    // instance for null.
    instance.mPresenter = mPresenterProvider.get();
  }
}
