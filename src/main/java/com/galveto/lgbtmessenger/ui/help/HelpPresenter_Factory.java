/*
 * Dagger factory that builds a HelpPresenter from a Context and an ApiClient, each taken from its
 * provider, and then runs the members injector on the new instance. Every get call creates a new
 * presenter, and the constructor arguments are fetched from their providers at that moment.
 */
package com.galveto.lgbtmessenger.ui.help;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HelpPresenter_Factory<V extends HelpMvpView> implements Factory<HelpPresenter<V>> {
  private final MembersInjector<HelpPresenter<V>> helpPresenterMembersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ApiClient> apiClientProvider;

  public HelpPresenter_Factory(
      MembersInjector<HelpPresenter<V>> helpPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    assert helpPresenterMembersInjector != null;
    this.helpPresenterMembersInjector = helpPresenterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  /**
   * Constructs first and injects members second, so any injected fields are set only after the
   * constructor has run.
   */
  @Override
  public HelpPresenter<V> get() {
    return MembersInjectors.injectMembers(
        helpPresenterMembersInjector,
        new HelpPresenter<V>(contextProvider.get(), apiClientProvider.get()));
  }

  /**
   * Generic static helper that fixes the view type V and forwards to the constructor.
   */
  public static <V extends HelpMvpView> Factory<HelpPresenter<V>> create(
      MembersInjector<HelpPresenter<V>> helpPresenterMembersInjector,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new HelpPresenter_Factory<V>(helpPresenterMembersInjector, contextProvider, apiClientProvider);
  }
}
