/*
 * Creates the OkHttpClient from the Application and a Cache, both resolved per call and passed to
 * ApiModule's provideOkHttpClient.
 */
package uk.co.valroro.application;

import android.app.Application;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory {
    
  private final ApiModule module;
  
  private final Provider<Application> applicationProvider;
  
  /**
   * OkHttpCacheFactory supplies this type, so building a client may also trigger building a cache.
   */
  private final Provider<Cache> cacheProvider;

  public OkHttpClientFactory(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<Cache> cacheProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Application is resolved before the Cache; if the cache provider throws, provideOkHttpClient
    // is never reached.
    OkHttpClient result = module.provideOkHttpClient(applicationProvider.get(), cacheProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Clients built here are the type consumed by DiscipleRefreshSessionApiFactory and
   * RetrofitClientFactory.
   */
  public static Factory<OkHttpClient> create(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<Cache> cacheProvider) {  
    return new OkHttpClientFactory(module, applicationProvider, cacheProvider);
  }
}
