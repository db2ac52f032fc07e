/*
 * Supplies Realm instances by taking a RealmConfiguration from its provider and passing it to
 * AppModule.provideRealm. The module and configuration provider are set once. Every get() repeats
 * the configuration lookup and the module call, returning a non-null Realm or throwing.
 */
package com.galveto.lgbtmessenger.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class AppModule_ProvideRealmFactory implements Factory<Realm> {
  private final AppModule module;

  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public AppModule_ProvideRealmFactory(
      AppModule module, Provider<RealmConfiguration> realmConfigurationProvider) {
    // Null checks apply only when JVM assertions are enabled; otherwise a null provider fails
    // later, on the first get().
    assert module != null;
    this.module = module;
    assert realmConfigurationProvider != null;
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public Realm get() {
    // The configuration is obtained before the module runs, so a failure while building the
    // configuration surfaces here ahead of the null check.
    return Preconditions.checkNotNull(
        module.provideRealm(realmConfigurationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Realm> create(
      AppModule module, Provider<RealmConfiguration> realmConfigurationProvider) {
    return new AppModule_ProvideRealmFactory(module, realmConfigurationProvider);
  }

  /** Proxies {@link AppModule#provideRealm(RealmConfiguration)}. */
  public static Realm proxyProvideRealm(AppModule instance, RealmConfiguration realmConfiguration) {
    // Opens a Realm through the module with a configuration the caller supplies. Unlike get(), a
    // null result is returned as is.
    return instance.provideRealm(realmConfiguration);
  }
}
