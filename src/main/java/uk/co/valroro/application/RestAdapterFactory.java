/*
 * Dagger factory that produces a RestAdapter. Each get resolves an endpoint, an auth header
 * interceptor, an HTTP client and a converter, and hands them in that order to
 * ApiModule.provideRestAdapter. It needs the same four dependencies as RestAdapterBuilderFactory
 * but does not go through it. A null adapter is rejected with a NullPointerException.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class RestAdapterFactory implements Factory<RestAdapter> {
  private final ApiModule module;
  private final Provider<Endpoint> endpoint;
  private final Provider<ApiModule.AuthHeaderInterceptor> errorHandlerProvider;
  private final Provider<Client> client;
  private final Provider<Converter> converter;

  public RestAdapterFactory(ApiModule module,
      Provider<Endpoint> endpoint,
      Provider<ApiModule.AuthHeaderInterceptor> errorHandlerProvider,
      Provider<Client> client,
      Provider<Converter> converter) {
    // The asserts run only when assertions are enabled; otherwise a null provider fails at the
    // first get.
    assert module != null;
    this.module = module;
    assert endpoint != null;
    this.endpoint = endpoint;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert client != null;
    this.client = client;
    assert converter != null;
    this.converter = converter;
  }

  @Override
  public RestAdapter get() {
    return provideRestAdapter();
  }

  public RestAdapter provideRestAdapter() {
    // Every call queries all four providers afresh, in argument order.
    RestAdapter restAdapter =
        module.provideRestAdapter(endpoint.get(), errorHandlerProvider.get(), client.get(), converter.get());
    if (restAdapter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return restAdapter;
  }

  public static Factory<RestAdapter> create(ApiModule module,
      Provider<Endpoint> endpoint,
      Provider<ApiModule.AuthHeaderInterceptor> errorHandlerProvider,
      Provider<Client> client,
      Provider<Converter> converter) {
    return new RestAdapterFactory(module, endpoint, errorHandlerProvider, client, converter);
  }
}
