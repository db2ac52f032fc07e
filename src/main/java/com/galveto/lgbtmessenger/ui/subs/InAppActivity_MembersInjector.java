/*
 * Fills InAppActivity's mPresenter field from a presenter provider. injectMembers rejects a null
 * activity with a NullPointerException and then assigns a newly provided presenter.
 * injectMPresenter assigns the same field without the null check.
 */
package com.galveto.lgbtmessenger.ui.subs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InAppActivity_MembersInjector implements MembersInjector<InAppActivity> {
    private final Provider<InAppMvpPresenter<InAppMvpView>> mPresenterProvider;

    public InAppActivity_MembersInjector(Provider<InAppMvpPresenter<InAppMvpView>> mPresenterProvider) {
        // This check runs only with assertions enabled; otherwise a null provider throws when
        // injectMembers calls get on it.
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<InAppActivity> create(Provider<InAppMvpPresenter<InAppMvpView>> mPresenterProvider) {
        return new InAppActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(InAppActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectMPresenter(InAppActivity instance, Provider<InAppMvpPresenter<InAppMvpView>> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
