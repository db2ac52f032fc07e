/*
 * Builds CallPresenter instances for Dagger. Each get() constructs a new presenter from the
 * current Context and ApiClient, runs it through the members injector and returns it. The static
 * create wraps the constructor, and the type parameter V lets one factory serve any CallMvpView
 * type.
 */
package com.galveto.lgbtmessenger.ui.call;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CallPresenter_Factory<V extends CallMvpView> implements Factory<CallPresenter<V>> {
  private final MembersInjector<CallPresenter<V>> callPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public CallPresenter_Factory(
      MembersInjector<CallPresenter<V>> callPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These checks run only when the JVM enables assertions; otherwise a null provider is stored
    // unchecked and fails later in get().
    assert callPresenterMembersInjector != null;
    this.callPresenterMembersInjector = callPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public CallPresenter<V> get() {
    // MembersInjectors.injectMembers hands the injector the new presenter, fills its injected
    // fields, and returns that same instance.
    return MembersInjectors.injectMembers(
        callPresenterMembersInjector,
        new CallPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends CallMvpView> Factory<CallPresenter<V>> create(
      MembersInjector<CallPresenter<V>> callPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new CallPresenter_Factory<V>(
        callPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
