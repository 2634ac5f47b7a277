/*
 * Delivers GoogleRegisterService by delegating each get() to ApiModule's no-argument provider
 * method and checking the result.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import uk.co.valroro.api.service.GoogleRegisterService;

public final class GoogleRegisterServiceFactory implements Factory {
    
  private final ApiModule module;

  /**
   * Holds only the module; the assert catches a null module only when the JVM runs with assertions
   * enabled.
   */
  public GoogleRegisterServiceFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GoogleRegisterService get() {
    GoogleRegisterService result = module.provideGoogleRegisterService();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<GoogleRegisterService> create(ApiModule module) {  
    return new GoogleRegisterServiceFactory(module);
  }
}
