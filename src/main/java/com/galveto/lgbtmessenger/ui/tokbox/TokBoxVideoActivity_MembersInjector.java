/*
 * Fills the mPresenter field of TokBoxVideoActivity from a provider. injectMembers rejects a null
 * activity with a NullPointerException and otherwise takes a fresh value from the provider on each
 * call. injectMPresenter sets the same field for a given activity and provider.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TokBoxVideoActivity_MembersInjector
	implements MembersInjector<TokBoxVideoActivity> {
  private final Provider<TokBoxMvpPresenter<TokBoxMvpView>> mPresenterProvider;

  public TokBoxVideoActivity_MembersInjector(
      Provider<TokBoxMvpPresenter<TokBoxMvpView>> mPresenterProvider) {
    // This assert only checks when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TokBoxVideoActivity> create(
      Provider<TokBoxMvpPresenter<TokBoxMvpView>> mPresenterProvider) {
    return new TokBoxVideoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TokBoxVideoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so whether activities share a presenter depends
    // on how the provider was bound.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      TokBoxVideoActivity instance,
      Provider<TokBoxMvpPresenter<TokBoxMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
