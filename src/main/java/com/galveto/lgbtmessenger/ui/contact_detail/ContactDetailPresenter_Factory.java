/*
 * Builds ContactDetailPresenter instances for Dagger. Each get() call pulls a Context and an
 * ApiClient from their providers, constructs a new presenter with them, then runs the members
 * injector over it before returning it. No instance is cached, so every get() yields a fresh
 * presenter unless the caller keeps one.
 */
package com.galveto.lgbtmessenger.ui.contact_detail;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ContactDetailPresenter_Factory<V extends ContactDetailMvpView> implements Factory<ContactDetailPresenter<V>> {
  private final MembersInjector<ContactDetailPresenter<V>> contactDetailPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public ContactDetailPresenter_Factory(
      MembersInjector<ContactDetailPresenter<V>> contactDetailPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These null checks are Java asserts and run only when assertions are enabled; otherwise null
    // arguments are stored as given.
    assert contactDetailPresenterMembersInjector != null;
    this.contactDetailPresenterMembersInjector = contactDetailPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ContactDetailPresenter<V> get() {
    // Construction comes first so field and method injection act on the finished object;
    // injectMembers returns that same instance.
    return MembersInjectors.injectMembers(
        contactDetailPresenterMembersInjector,
        new ContactDetailPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends ContactDetailMvpView> Factory<ContactDetailPresenter<V>> create(
      MembersInjector<ContactDetailPresenter<V>> contactDetailPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new ContactDetailPresenter_Factory<V>(
        contactDetailPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
