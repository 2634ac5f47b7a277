/*
 * Builds DiscipleRefreshSessionApi from an Endpoint, an OkHttpClient and a Converter, so ApiModule
 * receives these pieces directly instead of a prepared RestAdapter as the other API factories here
 * do.
 */
package uk.co.valroro.application;

import com.squareup.okhttp.OkHttpClient;

import retrofit.Endpoint;
import retrofit.converter.Converter;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleRefreshSessionApi;

public final class DiscipleRefreshSessionApiFactory implements Factory {
    
  private final ApiModule module;
  
  /**
   * EndpointFactory, OkHttpClientFactory and GsonConverterFactory in this package produce values
   * of the three types these providers supply.
   */
  private final Provider<Endpoint> endpointProvider;
  
  private final Provider<OkHttpClient> okHttpClientProvider;
  
  private final Provider<Converter> converterProvider;

  public DiscipleRefreshSessionApiFactory(ApiModule module,
      Provider<Endpoint> endpointProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter> converterProvider) {
    assert module != null;
    this.module = module;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
  }

  @Override
  public DiscipleRefreshSessionApi get() {
    // The providers are resolved in argument order, endpoint, then client, then converter; a
    // failure in any one stops the call before provideRefreshSessionApi runs.
    DiscipleRefreshSessionApi result = module.provideRefreshSessionApi(endpointProvider.get(), okHttpClientProvider.get(), converterProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Wrapping only; the returned factory's get() repeats all three lookups every time it is called.
   */
  public static Factory<DiscipleRefreshSessionApi> create(ApiModule module,
      Provider<Endpoint> endpointProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Converter> converterProvider) {  
    return new DiscipleRefreshSessionApiFactory(module, endpointProvider, okHttpClientProvider, converterProvider);
  }
}
