/*
 * Exposes ActivityModule.provideContactDetailPresenter through Dagger's Factory interface. The
 * factory holds the module and a Provider for ContactDetailPresenter. On each get() it obtains a
 * presenter, hands it to the module method to get the ContactDetailMvpPresenter view of it, and
 * throws if that result is null. The static proxy performs the module call alone.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailMvpPresenter;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailMvpView;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideContactDetailPresenterFactory implements Factory<ContactDetailMvpPresenter<ContactDetailMvpView>> {
    private final ActivityModule module;

    private final Provider<ContactDetailPresenter<ContactDetailMvpView>> presenterProvider;

    public ActivityModule_ProvideContactDetailPresenterFactory(
            ActivityModule module,
            Provider<ContactDetailPresenter<ContactDetailMvpView>> presenterProvider) {
        // Both arguments must be non-null. The asserts enforce this only when assertions are
        // enabled, and both fields are final, so they cannot be replaced later.
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public ContactDetailMvpPresenter<ContactDetailMvpView> get() {
        // Any scoping of this binding is not applied here: every call resolves the provider and
        // the module method again.
        return Preconditions.checkNotNull(
                module.provideContactDetailPresenter(presenterProvider.get()),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ContactDetailMvpPresenter<ContactDetailMvpView>> create(
            ActivityModule module,
            Provider<ContactDetailPresenter<ContactDetailMvpView>> presenterProvider) {
        return new ActivityModule_ProvideContactDetailPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideContactDetailPresenter(ContactDetailPresenter)}. */
    public static ContactDetailMvpPresenter<ContactDetailMvpView> proxyProvideContactDetailPresenter(
            ActivityModule instance,
            ContactDetailPresenter<ContactDetailMvpView> presenter) {
        // Skips both the provider and the null check, returning exactly what the module method
        // returns for the given presenter.
        return instance.provideContactDetailPresenter(presenter);
    }
}
