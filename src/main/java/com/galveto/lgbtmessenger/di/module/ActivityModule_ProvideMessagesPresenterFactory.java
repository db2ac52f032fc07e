/*
 * Exposes MessagesPresenter as MessagesMvpPresenter to the object graph. It fetches the concrete
 * presenter from the injected provider and passes it through
 * ActivityModule.provideMessagesPresenter each time get() runs. Sharing of instances is decided by
 * the provider, since this factory caches nothing.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesMvpView;
import com.galveto.lgbtmessenger.ui.fragment_messages.MessagesPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideMessagesPresenterFactory implements Factory<MessagesMvpPresenter<MessagesMvpView>> {
  private final ActivityModule module;

  private final Provider<MessagesPresenter<MessagesMvpView>> presenterProvider;

  public ActivityModule_ProvideMessagesPresenterFactory(ActivityModule module,
      Provider<MessagesPresenter<MessagesMvpView>> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MessagesMvpPresenter<MessagesMvpView> get() {  
    // presenterProvider.get() runs before the module method. Any failure while building the
    // presenter therefore surfaces here, before the null check.
    return Preconditions.checkNotNull(
        module.provideMessagesPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessagesMvpPresenter<MessagesMvpView>> create(ActivityModule module,
      Provider<MessagesPresenter<MessagesMvpView>> presenterProvider) {
    return new ActivityModule_ProvideMessagesPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideMessagesPresenter(MessagesPresenter)}. */
  public static MessagesMvpPresenter<MessagesMvpView> proxyProvideMessagesPresenter(
      ActivityModule instance, MessagesPresenter<MessagesMvpView> presenter) {
    // Direct pass-through to the module for callers that already hold a presenter. There is no
    // null check.
    return instance.provideMessagesPresenter(presenter);
  }
}
