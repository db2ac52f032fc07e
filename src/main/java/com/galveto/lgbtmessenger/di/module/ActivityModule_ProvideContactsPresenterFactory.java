/*
 * Wraps ActivityModule.provideContactsPresenter as a Dagger Factory. It stores the module and a
 * Provider of ContactsPresenter. get() draws a presenter from the provider, passes it through the
 * module method to obtain the ContactsMvpPresenter type, and rejects a null result. create()
 * constructs the factory, and the static proxy calls the module directly.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsMvpView;
import com.galveto.lgbtmessenger.ui.fragment_contact.ContactsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideContactsPresenterFactory implements Factory<ContactsMvpPresenter<ContactsMvpView>> {
    private final ActivityModule module;

    private final Provider<ContactsPresenter<ContactsMvpView>> presenterProvider;

    public ActivityModule_ProvideContactsPresenterFactory(
            ActivityModule module,
            Provider<ContactsPresenter<ContactsMvpView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public ContactsMvpPresenter<ContactsMvpView> get() {
        // provideContactsPresenter carries no scope, so each get() may return a different object
        // unless the provider behind presenterProvider returns a shared one.
        return Preconditions.checkNotNull(
                module.provideContactsPresenter(presenterProvider.get()),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ContactsMvpPresenter<ContactsMvpView>> create(
            ActivityModule module,
            Provider<ContactsPresenter<ContactsMvpView>> presenterProvider) {
        return new ActivityModule_ProvideContactsPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideContactsPresenter(ContactsPresenter)}. */
    public static ContactsMvpPresenter<ContactsMvpView> proxyProvideContactsPresenter(
            ActivityModule instance, ContactsPresenter<ContactsMvpView> presenter) {
        // Returns the given presenter as the module does, with no null check, unlike get().
        return instance.provideContactsPresenter(presenter);
    }
}
