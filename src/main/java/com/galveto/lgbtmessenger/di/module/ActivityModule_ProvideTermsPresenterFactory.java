/*
 * Resolves the TermsMvpPresenter binding. It requests a TermsPresenter from the provider and feeds
 * it to ActivityModule.provideTermsPresenter on each get() call, with a non-null check on the
 * result. The factory stores only those two collaborators.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.terms.TermsMvpPresenter;
import com.galveto.lgbtmessenger.ui.terms.TermsMvpView;
import com.galveto.lgbtmessenger.ui.terms.TermsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideTermsPresenterFactory implements Factory<TermsMvpPresenter<TermsMvpView>> {
  private final ActivityModule module;

  private final Provider<TermsPresenter<TermsMvpView>> presenterProvider;

  public ActivityModule_ProvideTermsPresenterFactory(ActivityModule module,
      Provider<TermsPresenter<TermsMvpView>> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public TermsMvpPresenter<TermsMvpView> get() {  
    // Each call repeats the provider lookup, so a provider without scoping would create a fresh
    // presenter per request.
    return Preconditions.checkNotNull(
        module.provideTermsPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TermsMvpPresenter<TermsMvpView>> create(ActivityModule module,
      Provider<TermsPresenter<TermsMvpView>> presenterProvider) {
    return new ActivityModule_ProvideTermsPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideTermsPresenter(TermsPresenter)}. */
  public static TermsMvpPresenter<TermsMvpView> proxyProvideTermsPresenter(
      ActivityModule instance, TermsPresenter<TermsMvpView> presenter) {
    // Bypasses both the provider and the non-null guard by invoking the module method on the given
    // instance.
    return instance.provideTermsPresenter(presenter);
  }
}
