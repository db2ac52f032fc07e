/*
 * Provides NetworkMvpPresenter by asking the injected provider for a NetworkPresenter and passing
 * it through ActivityModule.provideNetworkPresenter. The module and provider come in once through
 * the constructor or create(). Every get() then reuses them, so the factory holds no other state.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.ui.fragment_network.NetworkMvpPresenter;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkMvpView;
import com.galveto.lgbtmessenger.ui.fragment_network.NetworkPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideNetworkPresenterFactory implements Factory<NetworkMvpPresenter<NetworkMvpView>> {
  private final ActivityModule module;

  private final Provider<NetworkPresenter<NetworkMvpView>> presenterProvider;

  public ActivityModule_ProvideNetworkPresenterFactory(ActivityModule module,
      Provider<NetworkPresenter<NetworkMvpView>> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public NetworkMvpPresenter<NetworkMvpView> get() {  
    // Resolution order is provider first, then module. The null guard applies only to the module's
    // return value.
    return Preconditions.checkNotNull(
        module.provideNetworkPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the factory through its interface type, so callers depend only on Factory and not on
   * this class.
   */
  public static Factory<NetworkMvpPresenter<NetworkMvpView>> create(ActivityModule module,
      Provider<NetworkPresenter<NetworkMvpView>> presenterProvider) {
    return new ActivityModule_ProvideNetworkPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideNetworkPresenter(NetworkPresenter)}. */
  public static NetworkMvpPresenter<NetworkMvpView> proxyProvideNetworkPresenter(
      ActivityModule instance, NetworkPresenter<NetworkMvpView> presenter) {
    return instance.provideNetworkPresenter(presenter);
  }
}
