/*
 * Fills ContactsFragment.mPresenter from a Dagger Provider. injectMembers rejects a null fragment,
 * while the static injectMPresenter sets the field directly without that check.
 */
package com.galveto.lgbtmessenger.ui.fragment_contact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final Provider<ContactsMvpPresenter<ContactsMvpView>> mPresenterProvider;

  public ContactsFragment_MembersInjector(
      Provider<ContactsMvpPresenter<ContactsMvpView>> mPresenterProvider) {
    // This check runs only when Java assertions are enabled, and they are off by default.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ContactsFragment> create(
      Provider<ContactsMvpPresenter<ContactsMvpView>> mPresenterProvider) {
    return new ContactsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ContactsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the presenter's scope decides whether instances are
    // shared.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      ContactsFragment instance, Provider<ContactsMvpPresenter<ContactsMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
