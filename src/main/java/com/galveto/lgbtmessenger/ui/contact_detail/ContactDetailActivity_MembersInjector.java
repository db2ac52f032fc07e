/*
 * Fills ContactDetailActivity's presenter field with an object obtained from the Dagger Provider
 * held here; create builds the injector and injectMembers does the assignment.
 */
package com.galveto.lgbtmessenger.ui.contact_detail;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's presenter field from the provider, calling get() once per injection.
 */
public final class ContactDetailActivity_MembersInjector implements MembersInjector<ContactDetailActivity> {
  private final Provider<ContactDetailMvpPresenter<ContactDetailMvpView>> mPresenterProvider;

  public ContactDetailActivity_MembersInjector(Provider<ContactDetailMvpPresenter<ContactDetailMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ContactDetailActivity> create(
      Provider<ContactDetailMvpPresenter<ContactDetailMvpView>> mPresenterProvider) {
    return new ContactDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ContactDetailActivity instance) {
    // A null instance fails at once with a clear message, not later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() on each call; whether it returns the same presenter depends on the provider's
    // scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static variant that assigns the field directly and does no null check on the instance.
   */
  public static void injectMPresenter(
      ContactDetailActivity instance, Provider<ContactDetailMvpPresenter<ContactDetailMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
