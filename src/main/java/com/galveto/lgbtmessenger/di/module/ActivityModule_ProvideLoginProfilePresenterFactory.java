/*
 * Turns a concrete LoginProfilePresenter from the injected provider into the
 * LoginProfileMvpPresenter binding. It routes the object through
 * ActivityModule.provideLoginProfilePresenter on every get() call.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileMvpPresenter;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileMvpView;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfilePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideLoginProfilePresenterFactory implements Factory<LoginProfileMvpPresenter<LoginProfileMvpView>> {
  private final ActivityModule module;

  private final Provider<LoginProfilePresenter<LoginProfileMvpView>> presenterProvider;

  public ActivityModule_ProvideLoginProfilePresenterFactory(ActivityModule module,
      Provider<LoginProfilePresenter<LoginProfileMvpView>> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LoginProfileMvpPresenter<LoginProfileMvpView> get() {  
    // The provider is resolved first, and its result is handed to the module method. A null result
    // from the module is rejected here rather than passed on.
    return Preconditions.checkNotNull(
        module.provideLoginProfilePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory used when wiring the graph. It adds nothing beyond the constructor, including
   * its assertion-only null checks.
   */
  public static Factory<LoginProfileMvpPresenter<LoginProfileMvpView>> create(ActivityModule module,
      Provider<LoginProfilePresenter<LoginProfileMvpView>> presenterProvider) {
    return new ActivityModule_ProvideLoginProfilePresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideLoginProfilePresenter(LoginProfilePresenter)}. */
  public static LoginProfileMvpPresenter<LoginProfileMvpView> proxyProvideLoginProfilePresenter(
      ActivityModule instance, LoginProfilePresenter<LoginProfileMvpView> presenter) {
    // Calls the module method directly with an already built presenter, bypassing the provider and
    // the null check that get() applies.
    return instance.provideLoginProfilePresenter(presenter);
  }
}
