/*
 * Obtains an OkHttp Cache from ApiModule's provideHttpCache, passing the resolved Application on
 * each get().
 */
package uk.co.valroro.application;

import android.app.Application;

import com.squareup.okhttp.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OkHttpCacheFactory implements Factory {
    
  private final ApiModule module;
  
  private final Provider<Application> applicationProvider;

  public OkHttpCacheFactory(ApiModule module,
      Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // The factory keeps no instance, so without a caching scope repeated calls may produce several
    // Cache objects.
    Cache result = module.provideHttpCache(applicationProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * OkHttpClientFactory takes a Cache provider, the type this method's factory supplies.
   */
  public static Factory<Cache> create(ApiModule module,
      Provider<Application> applicationProvider) {  
    return new OkHttpCacheFactory(module, applicationProvider);
  }
}
