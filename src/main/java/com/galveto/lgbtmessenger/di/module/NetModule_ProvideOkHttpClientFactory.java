/*
 * Builds a new OkHttpClient on each get() from the Cache that cacheProvider yields at that moment.
 * NetModule adds an interceptor that reads TempUser.USER_TOKEN for each request, so a token set
 * after the client is built is still sent.
 */
package com.galveto.lgbtmessenger.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient by passing the Cache from cacheProvider to NetModule.provideOkHttpClient.
 * No instance is cached here.
 */
public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  public NetModule_ProvideOkHttpClientFactory(NetModule module, Provider<Cache> cacheProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // cacheProvider.get() runs first, so a failure while building the Cache surfaces here before
    // any client exists.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetModule module, Provider<Cache> cacheProvider) {
    return new NetModule_ProvideOkHttpClientFactory(module, cacheProvider);
  }

  /** Proxies {@link NetModule#provideOkHttpClient(Cache)}. */
  public static OkHttpClient proxyProvideOkHttpClient(NetModule instance, Cache cache) {
    // Skips the null check of get().
    return instance.provideOkHttpClient(cache);
  }
}
