/*
 * Bridges ActivityModule.provideMainPresenter into Dagger's Factory: get() obtains a MainPresenter
 * from presenterProvider, runs it through the module and returns the outcome as MainMvpPresenter.
 * No result is stored, so calling get() twice asks presenterProvider twice.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.main.MainMvpPresenter;
import com.galveto.lgbtmessenger.ui.main.MainMvpView;
import com.galveto.lgbtmessenger.ui.main.MainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MainMvpPresenter from the concrete MainPresenter via ActivityModule. It keeps
 * no instance between calls.
 */
public final class ActivityModule_ProvideMainPresenterFactory implements Factory<MainMvpPresenter<MainMvpView>> {
  private final ActivityModule module;

  private final Provider<MainPresenter<MainMvpView>> presenterProvider;

  public ActivityModule_ProvideMainPresenterFactory(ActivityModule module,
      Provider<MainPresenter<MainMvpView>> presenterProvider) {
    // With Java assertions disabled these checks do nothing, and a null module or provider only
    // breaks at get().
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MainMvpPresenter<MainMvpView> get() {
    // If provideMainPresenter returns null, Dagger's checkNotNull throws a NullPointerException
    // with this message instead of handing null on.
    return Preconditions.checkNotNull(
        module.provideMainPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainMvpPresenter<MainMvpView>> create(ActivityModule module,
      Provider<MainPresenter<MainMvpView>> presenterProvider) {
    return new ActivityModule_ProvideMainPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideMainPresenter(MainPresenter)}. */
  public static MainMvpPresenter<MainMvpView> proxyProvideMainPresenter(
      ActivityModule instance, MainPresenter<MainMvpView> presenter) {
    return instance.provideMainPresenter(presenter);
  }
}
