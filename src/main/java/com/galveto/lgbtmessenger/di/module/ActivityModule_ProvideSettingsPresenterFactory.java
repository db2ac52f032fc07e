/*
 * Exposes ActivityModule.provideSettingsPresenter as a Dagger Factory: get() takes a
 * SettingsPresenter from presenterProvider, hands it to the module and returns the module's answer
 * as SettingsMvpPresenter. The two fields are all the state, so each get() reaches
 * presenterProvider again and no presenter is remembered here.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsMvpView;
import com.galveto.lgbtmessenger.ui.fragment_settings.SettingsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SettingsMvpPresenter from the concrete SettingsPresenter via ActivityModule. It keeps
 * no instance between calls.
 */
public final class ActivityModule_ProvideSettingsPresenterFactory implements Factory<SettingsMvpPresenter<SettingsMvpView>> {
  private final ActivityModule module;

  private final Provider<SettingsPresenter<SettingsMvpView>> presenterProvider;

  public ActivityModule_ProvideSettingsPresenterFactory(ActivityModule module,
      Provider<SettingsPresenter<SettingsMvpView>> presenterProvider) {
    // Asserts only fire when Java assertions are enabled; otherwise a null argument is stored and
    // fails at get().
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SettingsMvpPresenter<SettingsMvpView> get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSettingsPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsMvpPresenter<SettingsMvpView>> create(ActivityModule module,
      Provider<SettingsPresenter<SettingsMvpView>> presenterProvider) {
    return new ActivityModule_ProvideSettingsPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideSettingsPresenter(SettingsPresenter)}. */
  public static SettingsMvpPresenter<SettingsMvpView> proxyProvideSettingsPresenter(
      ActivityModule instance, SettingsPresenter<SettingsMvpView> presenter) {
    // Unlike get(), this passes the module's result on without a null check.
    return instance.provideSettingsPresenter(presenter);
  }
}
