/*
 * Sets ChatActivity's presenter field from a Dagger Provider, either through injectMembers on an
 * instance or through the static injectMPresenter.
 */
package com.galveto.lgbtmessenger.ui.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field ChatActivity inherits from BaseChatActivitiy, calling get() once per
 * injection.
 */
public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<ChatMvpPresenter<ChatMvpView>> mPresenterProvider;

  public ChatActivity_MembersInjector(Provider<ChatMvpPresenter<ChatMvpView>> mPresenterProvider) {
    // Java asserts run only when enabled, so a null provider may get past this point unnoticed.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChatActivity> create(
      Provider<ChatMvpPresenter<ChatMvpView>> mPresenterProvider) {
    return new ChatActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, so the provider's scope decides whether activities share
    // one presenter.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Does the same assignment as injectMembers but skips the null check on the instance.
   */
  public static void injectMPresenter(
      ChatActivity instance, Provider<ChatMvpPresenter<ChatMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
