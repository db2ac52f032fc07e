/*
 * Builds TokBoxPresenter instances for Dagger injection. Each get() constructs a new presenter
 * from the current Context and ApiClient provider values, then runs the members injector on it
 * before returning it. create is a static shortcut to the constructor.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TokBoxPresenter_Factory<V extends TokBoxMvpView>
	implements Factory<TokBoxPresenter<V>> {
  private final MembersInjector<TokBoxPresenter<V>> tokBoxPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public TokBoxPresenter_Factory(
      MembersInjector<TokBoxPresenter<V>> tokBoxPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These asserts reject null dependencies only when Java assertions are enabled. Otherwise a
    // null is stored and fails later, when get() calls it.
    assert tokBoxPresenterMembersInjector != null;
    this.tokBoxPresenterMembersInjector = tokBoxPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public TokBoxPresenter<V> get() {
    return MembersInjectors.injectMembers(
        tokBoxPresenterMembersInjector,
        new TokBoxPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends TokBoxMvpView> Factory<TokBoxPresenter<V>> create(
      MembersInjector<TokBoxPresenter<V>> tokBoxPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new TokBoxPresenter_Factory<V>(
        tokBoxPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
