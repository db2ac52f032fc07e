/*
 * Dagger members injector that fills FriendsFragment.mPresenter from a provider. injectMembers
 * asks the provider once per call, so whether fragments share a presenter depends on the
 * provider's scope. The field must not be private, because it is assigned directly.
 */
package com.galveto.lgbtmessenger.ui.fragment_friends;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsFragment_MembersInjector implements MembersInjector<FriendsFragment> {
    private final Provider<FriendsMvpPresenter<FriendsMvpView>> mPresenterProvider;

    public FriendsFragment_MembersInjector(Provider<FriendsMvpPresenter<FriendsMvpView>> mPresenterProvider) {
        // The assert is checked only when assertions are enabled at run time.
        assert mPresenterProvider != null;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<FriendsFragment> create(Provider<FriendsMvpPresenter<FriendsMvpView>> mPresenterProvider) {
        return new FriendsFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(FriendsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Writes straight to the fragment's package-private field.
            instance.mPresenter = this.mPresenterProvider.get();
        }
    }

    /**
     * Static form of the same assignment, without injectMembers' null check on the instance.
     */
    public static void injectMPresenter(FriendsFragment instance, Provider<FriendsMvpPresenter<FriendsMvpView>> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }
}
