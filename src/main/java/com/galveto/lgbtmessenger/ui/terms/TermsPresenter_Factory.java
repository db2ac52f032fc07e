/*
 * Builds TermsPresenter instances for Dagger injection. Each get() constructs a new presenter from
 * the current Context and ApiClient provider values, then runs the members injector on it before
 * returning it, so field injection comes after construction. create is a static shortcut to the
 * constructor.
 */
package com.galveto.lgbtmessenger.ui.terms;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TermsPresenter_Factory<V extends TermsMvpView>
	implements Factory<TermsPresenter<V>> {
  private final MembersInjector<TermsPresenter<V>> termsPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public TermsPresenter_Factory(
      MembersInjector<TermsPresenter<V>> termsPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These asserts reject null dependencies only when Java assertions are enabled. Otherwise a
    // null is stored and fails later, when get() calls it.
    assert termsPresenterMembersInjector != null;
    this.termsPresenterMembersInjector = termsPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public TermsPresenter<V> get() {
    return MembersInjectors.injectMembers(
        termsPresenterMembersInjector,
        new TermsPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends TermsMvpView> Factory<TermsPresenter<V>> create(
      MembersInjector<TermsPresenter<V>> termsPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new TermsPresenter_Factory<V>(
        termsPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
