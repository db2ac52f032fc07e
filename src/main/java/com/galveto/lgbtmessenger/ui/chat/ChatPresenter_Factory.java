/*
 * Dagger factory that builds a new ChatPresenter on each get() from the Context and ApiClient
 * providers, then runs the members injector on it. create() is the static way to obtain one.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatPresenter_Factory<V extends ChatMvpView>
  implements Factory<ChatPresenter<V>> {
  private final MembersInjector<ChatPresenter<V>> chatPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public ChatPresenter_Factory(
      MembersInjector<ChatPresenter<V>> chatPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These null checks take effect only when JVM assertions are enabled.
    assert chatPresenterMembersInjector != null;
    this.chatPresenterMembersInjector = chatPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ChatPresenter<V> get() {
    // The constructor runs first, then member injection on that instance, and the injected
    // instance is what get() returns.
    return MembersInjectors.injectMembers(
        chatPresenterMembersInjector,
        new ChatPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends ChatMvpView> Factory<ChatPresenter<V>> create(
      MembersInjector<ChatPresenter<V>> chatPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new ChatPresenter_Factory<V>(
        chatPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
