/*
 * Supplies ApiClient to the graph by fetching a Retrofit.Builder from its provider and handing it
 * to ApiModule.provideApi, which configures and builds the client. The factory keeps only the
 * module and the provider. It does not cache, so scoping to one client per component must be
 * applied outside this class.
 */
package com.galveto.lgbtmessenger.di.module;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideApiFactory implements Factory<ApiClient> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public ApiModule_ProvideApiFactory(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public ApiClient get() {  
    // The builder provider is resolved on every call. A null ApiClient from the module is turned
    // into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideApi(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiClient> create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new ApiModule_ProvideApiFactory(module, builderProvider);
  }

  /** Proxies {@link ApiModule#provideApi(Retrofit.Builder)}. */
  public static ApiClient proxyProvideApi(
      ApiModule instance, Retrofit.Builder builder) {
    // Calls the module with a builder supplied by the caller, without a provider lookup or null
    // check.
    return instance.provideApi(builder);
  }
}
