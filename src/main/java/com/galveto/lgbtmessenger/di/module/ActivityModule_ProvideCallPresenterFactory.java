/*
 * Adapts ActivityModule.provideCallPresenter to Dagger's Factory interface. A Provider supplies
 * the concrete CallPresenter, and the module method passes it back as CallMvpPresenter. get() adds
 * a null check, and the static proxy offers the same call without one.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.call.CallMvpPresenter;
import com.galveto.lgbtmessenger.ui.call.CallMvpView;
import com.galveto.lgbtmessenger.ui.call.CallPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideCallPresenterFactory implements Factory<CallMvpPresenter<CallMvpView>> {
    private final ActivityModule module;

    private final Provider<CallPresenter<CallMvpView>> presenterProvider;

    public ActivityModule_ProvideCallPresenterFactory(
            ActivityModule module, Provider<CallPresenter<CallMvpView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public CallMvpPresenter<CallMvpView> get() {
        // The call order is provider first, then module. Because the binding is unscoped, repeated
        // get() calls may return distinct presenters if the provider builds new ones.
        return Preconditions.checkNotNull(
                module.provideCallPresenter(presenterProvider.get()),
                        "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CallMvpPresenter<CallMvpView>> create(
            ActivityModule module, Provider<CallPresenter<CallMvpView>> presenterProvider) {
        return new ActivityModule_ProvideCallPresenterFactory(module, presenterProvider);
    }

    /** Proxies {@link ActivityModule#provideCallPresenter(CallPresenter)}. */
    public static CallMvpPresenter<CallMvpView> proxyProvideCallPresenter(
            ActivityModule instance, CallPresenter<CallMvpView> presenter) {
        // Unlike get(), this path applies no null check and takes an already-built presenter
        // instead of a Provider.
        return instance.provideCallPresenter(presenter);
    }
}
