/*
 * Dagger factory that asks ApiModule for a StickersService on each get and rejects a null result
 * with a NullPointerException.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import uk.co.valroro.api.service.StickersService;

public final class StickersServiceFactory implements Factory<StickersService> {
  private final ApiModule module;

  public StickersServiceFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public StickersService get() {
    return provideStickersService();
  }

  public StickersService provideStickersService() {
    // The module method takes no arguments, so this factory depends only on the module.
    StickersService service = module.provideStickersService();
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<StickersService> create(ApiModule module) {
    return new StickersServiceFactory(module);
  }
}
