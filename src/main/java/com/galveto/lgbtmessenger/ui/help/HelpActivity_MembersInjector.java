/*
 * Dagger members injector that fills HelpActivity's mPresenter field from a provider. Each
 * injection calls get on the provider, so whether instances are shared depends on the provider
 * that is passed in.
 */
package com.galveto.lgbtmessenger.ui.help;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  private final Provider<HelpMvpPresenter<HelpMvpView>> mPresenterProvider;

  public HelpActivity_MembersInjector(Provider<HelpMvpPresenter<HelpMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HelpActivity> create(
      Provider<HelpMvpPresenter<HelpMvpView>> mPresenterProvider) {
    return new HelpActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Throws on a null activity instead of writing to it. Otherwise it sets mPresenter from a
   * provider get.
   */
  @Override
  public void injectMembers(HelpActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      HelpActivity instance, Provider<HelpMvpPresenter<HelpMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
