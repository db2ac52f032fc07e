/*
 * Creates AddContactPresenter instances. Every get call builds a new presenter from the current
 * Context and ApiClient providers, then runs the members injector over it before returning it. The
 * static create method only bundles the three collaborators into a factory; nothing is constructed
 * until get is called.
 */
package com.galveto.lgbtmessenger.ui.add_contact;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddContactPresenter_Factory<V extends AddContactMvpView> implements Factory<AddContactPresenter<V>> {
  private final MembersInjector<AddContactPresenter<V>> addContactPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public AddContactPresenter_Factory(
      MembersInjector<AddContactPresenter<V>> addContactPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {  
    // Each assert guards a constructor argument only when assertions are enabled.
    assert addContactPresenterMembersInjector != null;
    this.addContactPresenterMembersInjector = addContactPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public AddContactPresenter<V> get() {  
    // The constructor runs first and field injection second, so injected fields are not yet set
    // while the constructor is running.
    return MembersInjectors.injectMembers(
        addContactPresenterMembersInjector, new AddContactPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  /**
   * The type parameter V is fixed per factory; the same collaborators can back factories for
   * different view types.
   */
  public static <V extends AddContactMvpView> Factory<AddContactPresenter<V>> create(
      MembersInjector<AddContactPresenter<V>> addContactPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new AddContactPresenter_Factory<V>(
        addContactPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
