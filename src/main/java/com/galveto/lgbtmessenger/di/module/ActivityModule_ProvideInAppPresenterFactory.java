/*
 * Presents ActivityModule.provideInAppPresenter as a Dagger Factory. It keeps the module and a
 * Provider of InAppPresenter. get() resolves a presenter, passes it through the module method to
 * obtain the InAppMvpPresenter type, and rejects null. The static proxy calls the module method
 * alone.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.subs.InAppMvpPresenter;
import com.galveto.lgbtmessenger.ui.subs.InAppMvpView;
import com.galveto.lgbtmessenger.ui.subs.InAppPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideInAppPresenterFactory implements Factory<InAppMvpPresenter<InAppMvpView>> {
    private final ActivityModule module;

    private final Provider<InAppPresenter<InAppMvpView>> presenterProvider;

    public ActivityModule_ProvideInAppPresenterFactory(
            ActivityModule module, Provider<InAppPresenter<InAppMvpView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public InAppMvpPresenter<InAppMvpView> get() {
        // The binding in the module is unscoped, so any sharing between calls comes from the
        // provider, not from this method.
        return Preconditions.checkNotNull(
                module.provideInAppPresenter(presenterProvider.get()),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<InAppMvpPresenter<InAppMvpView>> create(
            ActivityModule module, Provider<InAppPresenter<InAppMvpView>> presenterProvider) {
        // Builds a factory from the same two arguments the constructor takes; each call yields a
        // separate factory object.
        return new ActivityModule_ProvideInAppPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideInAppPresenter(InAppPresenter)}. */
    public static InAppMvpPresenter<InAppMvpView> proxyProvideInAppPresenter(
            ActivityModule instance, InAppPresenter<InAppMvpView> presenter) {
        return instance.provideInAppPresenter(presenter);
    }
}
