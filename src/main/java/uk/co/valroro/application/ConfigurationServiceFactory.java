/*
 * Builds a ConfigurationServiceUncached from the Application and the DiscipleApi, resolving both
 * providers on each get() and passing them to ApiModule.
 */
package uk.co.valroro.application;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;

public final class ConfigurationServiceFactory implements Factory {
    
  private final ApiModule module;
  
  private final Provider<Application> applicationProvider;
  
  private final Provider<DiscipleApi> discipleApiProvider;

  public ConfigurationServiceFactory(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<DiscipleApi> discipleApiProvider) {
    // The asserts only run when assertions are enabled; otherwise a null argument surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert discipleApiProvider != null;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public ConfigurationServiceUncached get() {
    // Application is resolved before DiscipleApi because Java evaluates arguments left to right;
    // whether each provider returns a new or a shared object depends on its own binding.
    ConfigurationServiceUncached result = module.provideConfigurationServiceUncached(applicationProvider.get(), discipleApiProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ConfigurationServiceUncached> create(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<DiscipleApi> discipleApiProvider) {  
    return new ConfigurationServiceFactory(module, applicationProvider, discipleApiProvider);
  }
}
