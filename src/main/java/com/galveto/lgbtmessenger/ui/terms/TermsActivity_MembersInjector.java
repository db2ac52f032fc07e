/*
 * Dagger member injection for the terms screen: injectMembers rejects a null activity, then takes
 * a presenter from the provider and writes it into the activity's package-visible presenter field.
 */
package com.galveto.lgbtmessenger.ui.terms;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's presenter field from the provider, calling get() once per injection.
 */
public final class TermsActivity_MembersInjector implements MembersInjector<TermsActivity> {
  private final Provider<TermsMvpPresenter<TermsMvpView>> mPresenterProvider;

  public TermsActivity_MembersInjector(Provider<TermsMvpPresenter<TermsMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TermsActivity> create(
      Provider<TermsMvpPresenter<TermsMvpView>> mPresenterProvider) {
    return new TermsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TermsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writing the field replaces any presenter left by an earlier injection.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      TermsActivity instance, Provider<TermsMvpPresenter<TermsMvpView>> mPresenterProvider) {
    // Static form for callers holding the provider; it skips the null check on the instance that
    // injectMembers makes.
    instance.mPresenter = mPresenterProvider.get();
  }
}
