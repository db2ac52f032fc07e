/*
 * Wraps ActivityModule.provideAddContactPresenter as a Dagger Factory. It keeps the module and a
 * Provider of the concrete AddContactPresenter. Each get() pulls a presenter from that provider,
 * routes it through the module method and rejects null. create() builds the factory, and the
 * static proxy calls the module method directly.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.add_contact.AddContactMvpPresenter;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactMvpView;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAddContactPresenterFactory implements Factory<AddContactMvpPresenter<AddContactMvpView>> {
    private final ActivityModule module;

    private final Provider<AddContactPresenter<AddContactMvpView>> presenterProvider;

    public ActivityModule_ProvideAddContactPresenterFactory(
            ActivityModule module,
            Provider<AddContactPresenter<AddContactMvpView>> presenterProvider) {
        // Java assertions run only when enabled at runtime. With them off, a null module or
        // provider is stored and fails later, in get().
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AddContactMvpPresenter<AddContactMvpView> get() {
        // Nothing is cached here: each call asks the provider again. A null from the module method
        // throws NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideAddContactPresenter(presenterProvider.get()),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AddContactMvpPresenter<AddContactMvpView>> create(
            ActivityModule module,
            Provider<AddContactPresenter<AddContactMvpView>> presenterProvider) {
        return new ActivityModule_ProvideAddContactPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideAddContactPresenter(AddContactPresenter)}. */
    public static AddContactMvpPresenter<AddContactMvpView> proxyProvideAddContactPresenter(
            ActivityModule instance, AddContactPresenter<AddContactMvpView> presenter) {
        return instance.provideAddContactPresenter(presenter);
    }
}
