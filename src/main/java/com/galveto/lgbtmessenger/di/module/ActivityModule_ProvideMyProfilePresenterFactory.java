/*
 * Binds the MyProfileMvpPresenter interface by taking a MyProfilePresenter from its provider and
 * routing it through ActivityModule.provideMyProfilePresenter. No result is cached. Repeated get()
 * calls repeat both steps and return whatever the provider yields each time.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.my_profile.MyProfileMvpPresenter;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfileMvpView;
import com.galveto.lgbtmessenger.ui.my_profile.MyProfilePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideMyProfilePresenterFactory implements Factory<MyProfileMvpPresenter<MyProfileMvpView>> {
  private final ActivityModule module;

  private final Provider<MyProfilePresenter<MyProfileMvpView>> presenterProvider;

  public ActivityModule_ProvideMyProfilePresenterFactory(ActivityModule module,
      Provider<MyProfilePresenter<MyProfileMvpView>> presenterProvider) {
    // Effective only with assertions enabled; in normal runs the null check on these arguments is
    // skipped.
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MyProfileMvpPresenter<MyProfileMvpView> get() {  
    // Wraps the module call so that a null return becomes an immediate NullPointerException with a
    // descriptive message.
    return Preconditions.checkNotNull(
        module.provideMyProfilePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyProfileMvpPresenter<MyProfileMvpView>> create(ActivityModule module,
      Provider<MyProfilePresenter<MyProfileMvpView>> presenterProvider) {
    return new ActivityModule_ProvideMyProfilePresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideMyProfilePresenter(MyProfilePresenter)}. */
  public static MyProfileMvpPresenter<MyProfileMvpView> proxyProvideMyProfilePresenter(
      ActivityModule instance, MyProfilePresenter<MyProfileMvpView> presenter) {
    return instance.provideMyProfilePresenter(presenter);
  }
}
