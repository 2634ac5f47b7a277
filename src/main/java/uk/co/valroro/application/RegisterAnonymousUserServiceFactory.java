/*
 * Dagger factory that asks ApiModule for a RegisterAnonymousUserService on each get and turns a
 * null result into a NullPointerException.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import uk.co.valroro.api.service.RegisterAnonymousUserService;

public final class RegisterAnonymousUserServiceFactory implements Factory<RegisterAnonymousUserService> {
  private final ApiModule module;

  public RegisterAnonymousUserServiceFactory(ApiModule module) {
    // The assert is checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public RegisterAnonymousUserService get() {
    return provideRegisterAnonymousUserService();
  }

  public RegisterAnonymousUserService provideRegisterAnonymousUserService() {
    // The module method takes no arguments, so this factory depends only on the module.
    RegisterAnonymousUserService service = module.provideRegisterAnonymousUserService();
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<RegisterAnonymousUserService> create(ApiModule module) {
    return new RegisterAnonymousUserServiceFactory(module);
  }
}
