/*
 * Produces the retrofit Endpoint by passing the resolved Application to ApiModule's
 * provideEndpoint on every get().
 */
package uk.co.valroro.application;

import android.app.Application;

import retrofit.Endpoint;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EndpointFactory implements Factory {
    
  private final ApiModule module;
  
  private final Provider<Application> applicationProvider;

  public EndpointFactory(ApiModule module,
      Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Endpoint get() {
    // DiscipleRefreshSessionApiFactory takes an Endpoint provider, so each of its get() calls asks
    // for an Endpoint anew unless a scope caches it.
    Endpoint result = module.provideEndpoint(applicationProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Endpoint> create(ApiModule module,
      Provider<Application> applicationProvider) {  
    return new EndpointFactory(module, applicationProvider);
  }
}
