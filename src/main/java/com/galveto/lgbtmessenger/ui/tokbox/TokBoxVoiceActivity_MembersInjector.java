/*
 * Supplies a TokBoxVoiceActivity with its presenter through Dagger's MembersInjector contract. The
 * injector holds a presenter provider, and on each injection it writes a newly requested provider
 * value into the activity's mPresenter field.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TokBoxVoiceActivity_MembersInjector implements MembersInjector<TokBoxVoiceActivity> {
  private final Provider<TokBoxMvpPresenter<TokBoxMvpView>> mPresenterProvider;

  public TokBoxVoiceActivity_MembersInjector(
      Provider<TokBoxMvpPresenter<TokBoxMvpView>> mPresenterProvider) {
    // This is checked only when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TokBoxVoiceActivity> create(
      Provider<TokBoxMvpPresenter<TokBoxMvpView>> mPresenterProvider) {
    return new TokBoxVoiceActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TokBoxVoiceActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this static path has no null check, so a null instance fails when the
   * field is written.
   */
  public static void injectMPresenter(
      TokBoxVoiceActivity instance, Provider<TokBoxMvpPresenter<TokBoxMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
