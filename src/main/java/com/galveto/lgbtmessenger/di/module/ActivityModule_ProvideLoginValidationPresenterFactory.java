/*
 * Binds the LoginValidationMvpPresenter interface by pulling a LoginValidationPresenter from its
 * provider and passing it through ActivityModule.provideLoginValidationPresenter. The module and
 * provider are stored once. Each request then repeats the provider call and the module call in
 * that order.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationMvpPresenter;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationMvpView;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideLoginValidationPresenterFactory implements Factory<LoginValidationMvpPresenter<LoginValidationMvpView>> {
  private final ActivityModule module;

  private final Provider<LoginValidationPresenter<LoginValidationMvpView>> presenterProvider;

  public ActivityModule_ProvideLoginValidationPresenterFactory(ActivityModule module,
      Provider<LoginValidationPresenter<LoginValidationMvpView>> presenterProvider) {
    // Null checks here depend on JVM assertions being switched on. With them off, a null module
    // only surfaces as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LoginValidationMvpPresenter<LoginValidationMvpView> get() {  
    // The message names the module contract: the method is not marked nullable, so a null return
    // is treated as an error.
    return Preconditions.checkNotNull(
        module.provideLoginValidationPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor, but typed as the Factory interface.
   */
  public static Factory<LoginValidationMvpPresenter<LoginValidationMvpView>> create(ActivityModule module,
      Provider<LoginValidationPresenter<LoginValidationMvpView>> presenterProvider) {
    return new ActivityModule_ProvideLoginValidationPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideLoginValidationPresenter(LoginValidationPresenter)}. */
  public static LoginValidationMvpPresenter<LoginValidationMvpView> proxyProvideLoginValidationPresenter(
      ActivityModule instance, LoginValidationPresenter<LoginValidationMvpView> presenter) {
    // Skips the provider and the non-null check, so a null from the module method reaches the
    // caller unchanged.
    return instance.provideLoginValidationPresenter(presenter);
  }
}
