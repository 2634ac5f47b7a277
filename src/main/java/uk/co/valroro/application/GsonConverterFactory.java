/*
 * Wraps the graph's Gson in a retrofit Converter through ApiModule's provideConverter, resolving
 * the Gson afresh on each get().
 */
package uk.co.valroro.application;

import com.google.gson.Gson;

import retrofit.converter.Converter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GsonConverterFactory implements Factory {
    
  private final ApiModule module;
  
  /**
   * GsonFactory in this package produces the Gson type this provider supplies.
   */
  private final Provider<Gson> gsonProvider;

  public GsonConverterFactory(ApiModule module,
      Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter get() {
    Converter result = module.provideConverter(gsonProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * The Converter this yields is the type DiscipleRefreshSessionApiFactory takes as input.
   */
  public static Factory<Converter> create(ApiModule module,
      Provider<Gson> gsonProvider) {  
    return new GsonConverterFactory(module, gsonProvider);
  }
}
