/*
 * Produces the main DiscipleApi from the graph's RestAdapter through ApiModule;
 * ConfigurationServiceFactory and UserSessionFactory in this package take a DiscipleApi provider
 * as input.
 */
package uk.co.valroro.application;

import retrofit.RestAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class DiscipleApiFactory implements Factory {
    
  private final ApiModule module;
  
  private final Provider<RestAdapter> restAdapterProvider;

  public DiscipleApiFactory(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public DiscipleApi get() {
    // restAdapterProvider is consulted first on each call, so a failure building the adapter
    // surfaces here before provideDiscipleApi runs.
    DiscipleApi result = module.provideDiscipleApi(restAdapterProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<DiscipleApi> create(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {  
    return new DiscipleApiFactory(module, restAdapterProvider);
  }
}
