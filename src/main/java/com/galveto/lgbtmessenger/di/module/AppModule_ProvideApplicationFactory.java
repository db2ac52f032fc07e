/*
 * Wraps AppModule.provideApplication as a Dagger Factory; DaggerAppComponent puts it inside
 * DoubleCheck, so the Application is fetched once per component.
 */
package com.galveto.lgbtmessenger.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Application from AppModule.provideApplication.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    // Throws a NullPointerException with this message if the module was built with a null
    // Application.
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  /** Proxies {@link AppModule#provideApplication()}. */
  public static Application proxyProvideApplication(AppModule instance) {
    // Skips the null check that get() applies.
    return instance.provideApplication();
  }
}
