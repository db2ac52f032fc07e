/*
 * Binds the TokBoxMvpPresenter interface through a module method named provideVideoPresenter,
 * which takes a TokBoxPresenter from the injected provider. The factory and proxy names follow the
 * module method name rather than the presenter type. get() resolves the provider, calls the module
 * and rejects a null result.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.tokbox.TokBoxMvpPresenter;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxMvpView;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideVideoPresenterFactory implements Factory<TokBoxMvpPresenter<TokBoxMvpView>> {
  private final ActivityModule module;

  private final Provider<TokBoxPresenter<TokBoxMvpView>> presenterProvider;

  public ActivityModule_ProvideVideoPresenterFactory(ActivityModule module,
      Provider<TokBoxPresenter<TokBoxMvpView>> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public TokBoxMvpPresenter<TokBoxMvpView> get() {
    // The concrete TokBoxPresenter is obtained first, then handed to the module. A null return
    // fails here with the message below.
    return Preconditions.checkNotNull(
        module.provideVideoPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TokBoxMvpPresenter<TokBoxMvpView>> create(
      ActivityModule module,
      Provider<TokBoxPresenter<TokBoxMvpView>> presenterProvider) {
    return new ActivityModule_ProvideVideoPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideVideoPresenter(TokBoxPresenter)}. */
  public static TokBoxMvpPresenter<TokBoxMvpView> proxyProvideVideoPresenter(
      ActivityModule instance, TokBoxPresenter<TokBoxMvpView> presenter) {
    return instance.provideVideoPresenter(presenter);
  }
}
