/*
 * Adapts ActivityModule's help-presenter binding to Dagger's Factory: get() takes a HelpPresenter
 * from presenterProvider, hands it to the module and returns the result as the HelpMvpPresenter
 * interface. Nothing is cached here, so any reuse of one presenter has to come from
 * presenterProvider.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.help.HelpMvpPresenter;
import com.galveto.lgbtmessenger.ui.help.HelpMvpView;
import com.galveto.lgbtmessenger.ui.help.HelpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies HelpMvpPresenter from the concrete HelpPresenter via ActivityModule. It keeps
 * no instance between calls.
 */
public final class ActivityModule_ProvideHelpPresenterFactory implements Factory<HelpMvpPresenter<HelpMvpView>> {
  private final ActivityModule module;

  private final Provider<HelpPresenter<HelpMvpView>> presenterProvider;

  public ActivityModule_ProvideHelpPresenterFactory(ActivityModule module,
      Provider<HelpPresenter<HelpMvpView>> presenterProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null module or provider
    // is stored and fails at the first get().
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public HelpMvpPresenter<HelpMvpView> get() {
    // Dagger's checkNotNull throws a NullPointerException carrying this message if the module
    // returns null.
    return Preconditions.checkNotNull(
        module.provideHelpPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HelpMvpPresenter<HelpMvpView>> create(ActivityModule module,
      Provider<HelpPresenter<HelpMvpView>> presenterProvider) {
    return new ActivityModule_ProvideHelpPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideHelpPresenter(HelpPresenter)}. */
  public static HelpMvpPresenter<HelpMvpView> proxyProvideHelpPresenter(
      ActivityModule instance, HelpPresenter<HelpMvpView> presenter) {
    return instance.provideHelpPresenter(presenter);
  }
}
