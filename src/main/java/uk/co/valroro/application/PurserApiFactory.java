/*
 * Supplies PurserApi by passing the graph's RestAdapter to ApiModule's providePurserApi on each
 * get().
 */
package uk.co.valroro.application;

import retrofit.RestAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.PurserApi;

public final class PurserApiFactory implements Factory {
    
  private final ApiModule module;
  
  /**
   * A provider rather than an adapter, so construction stays cheap and the adapter is only
   * resolved when a PurserApi is requested.
   */
  private final Provider<RestAdapter> restAdapterProvider;

  public PurserApiFactory(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public PurserApi get() {
    PurserApi result = module.providePurserApi(restAdapterProvider.get());
    // Null fails fast to honour the non-@Nullable contract.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PurserApi> create(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {  
    return new PurserApiFactory(module, restAdapterProvider);
  }
}
