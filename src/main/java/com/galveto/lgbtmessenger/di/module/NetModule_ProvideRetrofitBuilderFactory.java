/*
 * Prepares a Retrofit.Builder with a Gson converter, an RxJava2 call adapter and the OkHttpClient,
 * each pulled from its provider on every get(). The builder has no base URL yet, so build() on it
 * fails until one is set. Each get() returns a fresh builder, so setting a URL on one does not
 * change others.
 */
package com.galveto.lgbtmessenger.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Supplies Retrofit.Builder by passing the Gson and OkHttpClient from their providers to
 * NetModule.provideRetrofitBuilder. No instance is cached here.
 */
public final class NetModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetModule_ProvideRetrofitBuilderFactory(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Java evaluates gsonProvider.get() before okHttpClientProvider.get(), so the Gson is made
    // first; a null builder from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(gsonProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit.Builder> create(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvideRetrofitBuilderFactory(module, gsonProvider, okHttpClientProvider);
  }

  /** Proxies {@link NetModule#provideRetrofitBuilder(Gson, OkHttpClient)}. */
  public static Retrofit.Builder proxyProvideRetrofitBuilder(NetModule instance, Gson gson,
      OkHttpClient okHttpClient) {
    return instance.provideRetrofitBuilder(gson, okHttpClient);
  }
}
