/*
 * Builds MessagesPresenter instances for dependency injection. Each get() call creates a new
 * presenter from the current Context and ApiClient providers, then passes it to the members
 * injector for field injection before returning it. The static create method wires the three
 * providers into a factory.
 */
package com.galveto.lgbtmessenger.ui.fragment_messages;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MessagesPresenter_Factory<V extends MessagesMvpView> implements Factory<MessagesPresenter<V>> {
  private final MembersInjector<MessagesPresenter<V>> messagesPresenterMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public MessagesPresenter_Factory(
      MembersInjector<MessagesPresenter<V>> messagesPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    // These assert checks run only when Java assertions are enabled; otherwise a null argument is
    // stored and fails later, in get().
    assert messagesPresenterMembersInjector != null;
    this.messagesPresenterMembersInjector = messagesPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public MessagesPresenter<V> get() {
    return MembersInjectors.injectMembers(
        messagesPresenterMembersInjector,
        new MessagesPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  public static <V extends MessagesMvpView> Factory<MessagesPresenter<V>> create(
      MembersInjector<MessagesPresenter<V>> messagesPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new MessagesPresenter_Factory<V>(
        messagesPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
