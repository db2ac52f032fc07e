package com.galveto.lgbtmessenger.ui.fragment_messages;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's presenter field from the provider, calling get() once per injection.
 */
public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final Provider<MessagesMvpPresenter<MessagesMvpView>> mPresenterProvider;

  public MessagesFragment_MembersInjector(Provider<MessagesMvpPresenter<MessagesMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MessagesFragment> create(
      Provider<MessagesMvpPresenter<MessagesMvpView>> mPresenterProvider) {
    return new MessagesFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      MessagesFragment instance, Provider<MessagesMvpPresenter<MessagesMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
