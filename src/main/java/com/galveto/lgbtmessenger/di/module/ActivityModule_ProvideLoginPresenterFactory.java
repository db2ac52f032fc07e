/*
 * Adapts ActivityModule.provideLoginPresenter to Dagger's Factory: each get() pulls a
 * LoginPresenter from presenterProvider, passes it to the module and returns the result typed as
 * LoginMvpPresenter. The factory stores only the module and the provider, so whether presenters
 * are shared depends on presenterProvider.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.login.LoginMvpPresenter;
import com.galveto.lgbtmessenger.ui.login.LoginMvpView;
import com.galveto.lgbtmessenger.ui.login.LoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LoginMvpPresenter from the concrete LoginPresenter via ActivityModule. It keeps
 * no instance between calls.
 */
public final class ActivityModule_ProvideLoginPresenterFactory implements Factory<LoginMvpPresenter<LoginMvpView>> {
  private final ActivityModule module;

  private final Provider<LoginPresenter<LoginMvpView>> presenterProvider;

  public ActivityModule_ProvideLoginPresenterFactory(ActivityModule module,
      Provider<LoginPresenter<LoginMvpView>> presenterProvider) {
    // These asserts are skipped unless Java assertions are on; with them off, a null argument only
    // fails later, at get().
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LoginMvpPresenter<LoginMvpView> get() {
    return Preconditions.checkNotNull(
        module.provideLoginPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginMvpPresenter<LoginMvpView>> create(ActivityModule module,
      Provider<LoginPresenter<LoginMvpView>> presenterProvider) {
    return new ActivityModule_ProvideLoginPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideLoginPresenter(LoginPresenter)}. */
  public static LoginMvpPresenter<LoginMvpView> proxyProvideLoginPresenter(
      ActivityModule instance, LoginPresenter<LoginMvpView> presenter) {
    // Calls the module directly, without the null check that get() does.
    return instance.provideLoginPresenter(presenter);
  }
}
