/*
 * Supplies the login-Facebook presenter to Dagger by asking the presenter provider for a concrete
 * LoginFacebookPresenter and passing it through ActivityModule.provideLoginFacebookPresenter,
 * which hands it back typed as the MvpPresenter interface. The module and provider are fixed at
 * construction. Each get() asks the provider again, so whether callers share one presenter depends
 * on that provider's scoping.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookMvpPresenter;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookMvpView;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideLoginFacebookPresenterFactory implements Factory<LoginFacebookMvpPresenter<LoginFacebookMvpView>> {
  private final ActivityModule module;

  private final Provider<LoginFacebookPresenter<LoginFacebookMvpView>> presenterProvider;

  public ActivityModule_ProvideLoginFacebookPresenterFactory(ActivityModule module,
      Provider<LoginFacebookPresenter<LoginFacebookMvpView>> presenterProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored and only fails once get() dereferences it.
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LoginFacebookMvpPresenter<LoginFacebookMvpView> get() {  
    // A null from the module method becomes a NullPointerException with this message, so callers
    // never receive a null presenter.
    return Preconditions.checkNotNull(
        module.provideLoginFacebookPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginFacebookMvpPresenter<LoginFacebookMvpView>> create(ActivityModule module,
      Provider<LoginFacebookPresenter<LoginFacebookMvpView>> presenterProvider) {
    return new ActivityModule_ProvideLoginFacebookPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideLoginFacebookPresenter(LoginFacebookPresenter)}. */
  public static LoginFacebookMvpPresenter<LoginFacebookMvpView> proxyProvideLoginFacebookPresenter(
      ActivityModule instance, LoginFacebookPresenter<LoginFacebookMvpView> presenter) {
    return instance.provideLoginFacebookPresenter(presenter);
  }
}
