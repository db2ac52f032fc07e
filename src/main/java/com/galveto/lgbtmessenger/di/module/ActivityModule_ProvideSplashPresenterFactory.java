/*
 * Turns ActivityModule.provideSplashPresenter into a Dagger Factory: get() fetches a
 * SplashPresenter from presenterProvider, passes it through the module and returns it typed as
 * SplashMvpPresenter. It holds only the module and the provider and keeps no presenter of its own,
 * so each get() goes back to presenterProvider.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.splash.SplashMvpPresenter;
import com.galveto.lgbtmessenger.ui.splash.SplashMvpView;
import com.galveto.lgbtmessenger.ui.splash.SplashPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SplashMvpPresenter from the concrete SplashPresenter via ActivityModule. It keeps
 * no instance between calls.
 */
public final class ActivityModule_ProvideSplashPresenterFactory implements Factory<SplashMvpPresenter<SplashMvpView>> {
  private final ActivityModule module;

  private final Provider<SplashPresenter<SplashMvpView>> presenterProvider;

  public ActivityModule_ProvideSplashPresenterFactory(ActivityModule module,
      Provider<SplashPresenter<SplashMvpView>> presenterProvider) {
    // Only checked when Java assertions are enabled; otherwise nulls are accepted and fail at
    // get().
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SplashMvpPresenter<SplashMvpView> get() {
    // Dagger's checkNotNull turns a null module result into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideSplashPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SplashMvpPresenter<SplashMvpView>> create(ActivityModule module,
      Provider<SplashPresenter<SplashMvpView>> presenterProvider) {
    return new ActivityModule_ProvideSplashPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideSplashPresenter(SplashPresenter)}. */
  public static SplashMvpPresenter<SplashMvpView> proxyProvideSplashPresenter(
      ActivityModule instance, SplashPresenter<SplashMvpView> presenter) {
    // No null check here, unlike get().
    return instance.provideSplashPresenter(presenter);
  }
}
