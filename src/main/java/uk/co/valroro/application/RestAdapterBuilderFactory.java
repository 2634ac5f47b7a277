/*
 * Dagger factory that produces a RestAdapter.Builder. Each get resolves four providers, for an
 * endpoint, an auth header interceptor, an HTTP client and a converter. It passes them in that
 * order to ApiModule.createRestAdapterBuilder. A null builder is rejected with a
 * NullPointerException.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class RestAdapterBuilderFactory implements Factory<RestAdapter.Builder> {
  private final ApiModule module;
  private final Provider<Endpoint> endpoint;
  /**
   * Supplies the ApiModule.AuthHeaderInterceptor, which is passed to the module as the second
   * argument.
   */
  private final Provider<ApiModule.AuthHeaderInterceptor> errorHandlerProvider;
  private final Provider<Client> client;
  private final Provider<Converter> converter;

  public RestAdapterBuilderFactory(ApiModule module,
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
  public RestAdapter.Builder get() {
    return provideRestAdapterBuilder();
  }

  public RestAdapter.Builder provideRestAdapterBuilder() {
    // All four providers are queried on every call, in argument order, before the module method
    // runs.
    RestAdapter.Builder builder =
        module.createRestAdapterBuilder(endpoint.get(), errorHandlerProvider.get(), client.get(), converter.get());
    if (builder == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return builder;
  }

  public static Factory<RestAdapter.Builder> create(ApiModule module,
      Provider<Endpoint> endpoint,
      Provider<ApiModule.AuthHeaderInterceptor> errorHandlerProvider,
      Provider<Client> client,
      Provider<Converter> converter) {
    return new RestAdapterBuilderFactory(module, endpoint, errorHandlerProvider, client, converter);
  }
}
