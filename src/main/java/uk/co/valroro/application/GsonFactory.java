/*
 * Builds the Gson instance from the Application via ApiModule's provideGson, so serialization
 * settings are decided in the module.
 */
package uk.co.valroro.application;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GsonFactory implements Factory {
    
  private final ApiModule module;
  
  private final Provider<Application> applicationProvider;

  public GsonFactory(ApiModule module,
      Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Gson get() {
    // Application comes from its provider at call time; nothing is stored here, so whether callers
    // share one Gson depends on scoping outside this class.
    Gson result = module.provideGson(applicationProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Gson> create(ApiModule module,
      Provider<Application> applicationProvider) {  
    return new GsonFactory(module, applicationProvider);
  }
}
