/*
 * Supplies the ServiceHelper binding. get calls the module's provideSyncService, which creates a
 * new ServiceHelper per call, and throws NullPointerException if that result is null.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.service.ServiceHelper;

public final class ProvideServiceFactory implements Factory<ServiceHelper> {
  private final ApplicationModule module;

  public ProvideServiceFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ServiceHelper get() {  
    ServiceHelper provided = module.provideSyncService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ServiceHelper> create(ApplicationModule module) {  
    return new ProvideServiceFactory(module);
  }
}
