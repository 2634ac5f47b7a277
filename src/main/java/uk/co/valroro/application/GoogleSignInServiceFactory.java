/*
 * Returns the GoogleSignInService made by ApiModule, with a fresh module call per get() and no
 * dependencies.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import uk.co.valroro.api.service.GoogleSignInService;

public final class GoogleSignInServiceFactory implements Factory {
    
  private final ApiModule module;

  public GoogleSignInServiceFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GoogleSignInService get() {
    GoogleSignInService result = module.provideGoogleSignInService();
    // Null is converted into an exception so injection sites never receive null for this
    // non-@Nullable type.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<GoogleSignInService> create(ApiModule module) {  
    return new GoogleSignInServiceFactory(module);
  }
}
