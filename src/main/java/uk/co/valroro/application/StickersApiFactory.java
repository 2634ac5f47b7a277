/*
 * Dagger factory that builds StickersApi from a RestAdapter. Each get resolves the adapter
 * provider, hands the adapter to ApiModule.provideStickersApi and rejects a null result.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

import uk.co.valroro.api.StickersApi;

public final class StickersApiFactory implements Factory<StickersApi> {
  private final ApiModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public StickersApiFactory(ApiModule module, Provider<RestAdapter> restAdapterProvider) {
    // The asserts run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public StickersApi get() {
    return provideStickersApi();
  }

  public StickersApi provideStickersApi() {
    // The adapter comes from restAdapterProvider on each call, so StickersApi uses whatever
    // adapter that binding yields.
    StickersApi stickersApi = module.provideStickersApi(restAdapterProvider.get());
    if (stickersApi == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return stickersApi;
  }

  public static Factory<StickersApi> create(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {
    return new StickersApiFactory(module, restAdapterProvider);
  }
}
