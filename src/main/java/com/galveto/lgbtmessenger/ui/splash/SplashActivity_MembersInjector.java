/*
 * Dagger member injection for the splash screen: injectMembers rejects a null activity, then asks
 * the provider for a presenter and writes it into the activity's package-visible presenter field.
 */
package com.galveto.lgbtmessenger.ui.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's presenter field from the provider, calling get() once per injection.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SplashMvpPresenter<SplashMvpView>> mPresenterProvider;

  public SplashActivity_MembersInjector(Provider<SplashMvpPresenter<SplashMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashMvpPresenter<SplashMvpView>> mPresenterProvider) {
    return new SplashActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The null check runs first, so a null activity fails before the provider is asked for
    // anything.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      SplashActivity instance, Provider<SplashMvpPresenter<SplashMvpView>> mPresenterProvider) {
    // Static form for callers that hold the provider themselves; unlike injectMembers it does not
    // check the instance for null.
    instance.mPresenter = mPresenterProvider.get();
  }
}
