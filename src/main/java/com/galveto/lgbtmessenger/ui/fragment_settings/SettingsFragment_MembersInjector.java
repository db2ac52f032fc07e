package com.galveto.lgbtmessenger.ui.fragment_settings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's presenter field from the provider, calling get() once per injection.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsMvpPresenter<SettingsMvpView>> mPresenterProvider;

  public SettingsFragment_MembersInjector(Provider<SettingsMvpPresenter<SettingsMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SettingsMvpPresenter<SettingsMvpView>> mPresenterProvider) {
    return new SettingsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      SettingsFragment instance, Provider<SettingsMvpPresenter<SettingsMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
