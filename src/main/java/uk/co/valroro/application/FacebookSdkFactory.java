/*
 * Resolves a Context and hands it to ApiModule's provideAppEventsLogger, returning the logger only
 * if it is non-null; nothing is cached between calls.
 */
package uk.co.valroro.application;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger provider for the type the module's provideAppEventsLogger returns, built from a Context.
 */
public final class FacebookSdkFactory implements Factory {
    
  private final ApiModule module;
  
  /**
   * Typed as Context rather than Application, unlike most factories here, so any Context binding
   * in the graph satisfies it.
   */
  private final Provider<Context> contextProvider;

  public FacebookSdkFactory(ApiModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public com.facebook.appevents.AppEventsLogger get() {
    // The fully qualified AppEventsLogger name is used because the type is not imported in this
    // file.
    com.facebook.appevents.AppEventsLogger result = module.provideAppEventsLogger(contextProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<com.facebook.appevents.AppEventsLogger> create(ApiModule module,
      Provider<Context> contextProvider) {  
    return new FacebookSdkFactory(module, contextProvider);
  }
}
