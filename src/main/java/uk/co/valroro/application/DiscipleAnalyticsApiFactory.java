/*
 * Exposes the DiscipleAnalyticsApi that ApiModule builds from whatever RestAdapter the graph
 * supplies when get() is called.
 */
package uk.co.valroro.application;

import retrofit.RestAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleAnalyticsApi;

public final class DiscipleAnalyticsApiFactory implements Factory {
    
  private final ApiModule module;
  
  private final Provider<RestAdapter> restAdapterProvider;

  public DiscipleAnalyticsApiFactory(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public DiscipleAnalyticsApi get() {
    // The RestAdapter is fetched on every call, so the adapter's binding decides whether
    // successive analytics APIs share one adapter.
    DiscipleAnalyticsApi result = module.provideAnalyticsApi(restAdapterProvider.get());
    // Throws rather than return null, matching the non-@Nullable provider contract.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<DiscipleAnalyticsApi> create(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {  
    return new DiscipleAnalyticsApiFactory(module, restAdapterProvider);
  }
}
