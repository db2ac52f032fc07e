/*
 * Dagger factory that builds a new SettingsPresenter on each get call. It takes a Context and an
 * ApiClient from their providers, passes them to the constructor, then runs the members injector
 * on the new object before returning it. The static create method builds the factory from the same
 * three dependencies, so callers do not use the constructor directly.
 */
package com.galveto.lgbtmessenger.ui.fragment_settings;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SettingsPresenter_Factory<V extends SettingsMvpView> implements Factory<SettingsPresenter<V>> {
  private final MembersInjector<SettingsPresenter<V>> settingsPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public SettingsPresenter_Factory(
      MembersInjector<SettingsPresenter<V>> settingsPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // Java assertions run only when enabled. Without them, a null provider passes here and fails
    // later with a NullPointerException when get dereferences it.
    assert settingsPresenterMembersInjector != null;
    this.settingsPresenterMembersInjector = settingsPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SettingsPresenter<V> get() {
    // Members injection runs after the constructor has finished, so any injected fields are set on
    // a fully built presenter before it is returned.
    return MembersInjectors.injectMembers(
        settingsPresenterMembersInjector,
        new SettingsPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends SettingsMvpView> Factory<SettingsPresenter<V>> create(
      MembersInjector<SettingsPresenter<V>> settingsPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new SettingsPresenter_Factory<V>(
        settingsPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
