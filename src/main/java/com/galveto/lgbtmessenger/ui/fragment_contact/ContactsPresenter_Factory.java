/*
 * Dagger factory that builds ContactsPresenter instances. get() takes a Context and an ApiClient
 * from their providers, constructs the presenter, and runs the members injector on it before
 * returning it. create() is a static wrapper around the constructor.
 */
package com.galveto.lgbtmessenger.ui.fragment_contact;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ContactsPresenter_Factory<V extends ContactsMvpView>
        implements Factory<ContactsPresenter<V>> {
    private final MembersInjector<ContactsPresenter<V>> contactsPresenterMembersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<ApiClient> apiClientProvider;

    public ContactsPresenter_Factory(
            MembersInjector<ContactsPresenter<V>> contactsPresenterMembersInjector,
            Provider<Context> contextProvider,
            Provider<ApiClient> apiClientProvider) {
        // These checks run only when assertions are enabled; otherwise a null provider fails
        // later, at get().
        assert contactsPresenterMembersInjector != null;
        this.contactsPresenterMembersInjector = contactsPresenterMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public ContactsPresenter<V> get() {
        // Each call builds a new presenter and asks both providers for their values again.
        return MembersInjectors.injectMembers(
                contactsPresenterMembersInjector,
                new ContactsPresenter<V>(contextProvider.get(), apiClientProvider.get()));
    }

    public static <V extends ContactsMvpView> Factory<ContactsPresenter<V>> create(
            MembersInjector<ContactsPresenter<V>> contactsPresenterMembersInjector,
            Provider<Context> contextProvider,
            Provider<ApiClient> apiClientProvider) {
        return new ContactsPresenter_Factory<V>(
                contactsPresenterMembersInjector, contextProvider, apiClientProvider);
    }
}
