/*
 * Fills the chat activity's mPresenter field from a presenter Provider. create wraps the provider,
 * and injectMembers does the assignment after rejecting a null activity. The static
 * injectMPresenter does the same assignment without that check.
 */
package com.galveto.lgbtmessenger.ui.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseChatActivitiy_MembersInjector implements MembersInjector<BaseChatActivitiy> {
  private final Provider<ChatMvpPresenter<ChatMvpView>> mPresenterProvider;

  public BaseChatActivitiy_MembersInjector(Provider<ChatMvpPresenter<ChatMvpView>> mPresenterProvider) {
    // The assert runs only when assertions are enabled, so a null provider can otherwise pass here
    // and fail later at get().
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BaseChatActivitiy> create(Provider<ChatMvpPresenter<ChatMvpView>> mPresenterProvider) {
    return new BaseChatActivitiy_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseChatActivitiy instance) {
    // A null activity fails here with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(BaseChatActivitiy instance, Provider<ChatMvpPresenter<ChatMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
