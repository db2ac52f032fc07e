/*
 * Puts the presenter into AddContactActivity's mPresenter field, taking it from a Provider given
 * at construction. create wraps that provider in a new injector. injectMembers and the static
 * injectMPresenter both call the provider and assign the result.
 */
package com.galveto.lgbtmessenger.ui.add_contact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddContactActivity_MembersInjector implements MembersInjector<AddContactActivity> {
  private final Provider<AddContactMvpPresenter<AddContactMvpView>> mPresenterProvider;

  public AddContactActivity_MembersInjector(Provider<AddContactMvpPresenter<AddContactMvpView>> mPresenterProvider) {  
    // This assert only fires when assertions are enabled; otherwise a null provider fails later,
    // at injection.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AddContactActivity> create(Provider<AddContactMvpPresenter<AddContactMvpView>> mPresenterProvider) {  
      return new AddContactActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AddContactActivity instance) {  
    // A null activity fails here with a message instead of a bare dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Same assignment as injectMembers, but without the null check on the instance.
   */
  public static void injectMPresenter(
      AddContactActivity instance, Provider<AddContactMvpPresenter<AddContactMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
