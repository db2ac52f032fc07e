/*
 * Builds the OkHttp disk cache on each get(): it fetches the Application from applicationProvider
 * and lets NetModule.provideCache place a 10 MiB cache (10 * 1024 * 1024 = 10485760 bytes) in the
 * app's cache directory under "http". Nothing is kept here, so a single shared cache needs a
 * caching provider around this factory.
 */
package com.galveto.lgbtmessenger.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Supplies the HTTP Cache by passing the Application from applicationProvider to
 * NetModule.provideCache. No instance is cached here.
 */
public final class NetModule_ProvideCacheFactory implements Factory<Cache> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideCacheFactory(NetModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    // Asserts only run with Java assertions enabled, so a null provider otherwise shows up at
    // get().
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return Preconditions.checkNotNull(
        module.provideCache(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(NetModule module, Provider<Application> applicationProvider) {
    return new NetModule_ProvideCacheFactory(module, applicationProvider);
  }

  /** Proxies {@link NetModule#provideCache(Application)}. */
  public static Cache proxyProvideCache(NetModule instance, Application application) {
    return instance.provideCache(application);
  }
}
