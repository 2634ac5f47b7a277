/*
 * Yields the DisciplePollApi that ApiModule builds from a RestAdapter, fetched fresh from its
 * provider on each get().
 */
package uk.co.valroro.application;

import retrofit.RestAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.DisciplePollApi;

public final class DisciplePollApiFactory implements Factory {
    
  private final ApiModule module;
  
  private final Provider<RestAdapter> restAdapterProvider;

  public DisciplePollApiFactory(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {
    // Construction only stores references; nothing is created until get(), and the asserts catch
    // null arguments only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public DisciplePollApi get() {
    DisciplePollApi result = module.providePollApi(restAdapterProvider.get());
    // A null return is turned into a NullPointerException naming the broken @Provides contract.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<DisciplePollApi> create(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {  
    return new DisciplePollApiFactory(module, restAdapterProvider);
  }
}
