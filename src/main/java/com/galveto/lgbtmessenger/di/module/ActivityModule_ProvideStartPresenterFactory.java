/*
 * Wraps ActivityModule.provideStartPresenter as a Dagger Factory: every get() requests a
 * StartPresenter from presenterProvider, gives it to the module and returns the result as
 * StartMvpPresenter. It remembers nothing between calls beyond the module and the provider.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.start.StartMvpPresenter;
import com.galveto.lgbtmessenger.ui.start.StartMvpView;
import com.galveto.lgbtmessenger.ui.start.StartPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies StartMvpPresenter from the concrete StartPresenter via ActivityModule. It keeps
 * no instance between calls.
 */
public final class ActivityModule_ProvideStartPresenterFactory implements Factory<StartMvpPresenter<StartMvpView>> {
  private final ActivityModule module;

  private final Provider<StartPresenter<StartMvpView>> presenterProvider;

  public ActivityModule_ProvideStartPresenterFactory(ActivityModule module,
      Provider<StartPresenter<StartMvpView>> presenterProvider) {
    // When Java assertions are disabled these lines check nothing, and a null argument fails only
    // at get().
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public StartMvpPresenter<StartMvpView> get() {
    // presenterProvider.get() runs before the module call; a null module result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideStartPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StartMvpPresenter<StartMvpView>> create(ActivityModule module,
      Provider<StartPresenter<StartMvpView>> presenterProvider) {
    return new ActivityModule_ProvideStartPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideStartPresenter(StartPresenter)}. */
  public static StartMvpPresenter<StartMvpView> proxyProvideStartPresenter(
      ActivityModule instance, StartPresenter<StartMvpView> presenter) {
    // Returns the module's result as is, even null.
    return instance.provideStartPresenter(presenter);
  }
}
