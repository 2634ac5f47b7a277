/*
 * Supplies the PnManager binding. get calls the module's providePushNotificationHandler, which
 * creates a new PnManager per call, and throws NullPointerException on a null result. This class
 * keeps no instance.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.deeplink.push.PnManager;

public final class ProvidePushNotificationHandlerFactory implements Factory<PnManager> {
  private final ApplicationModule module;

  public ProvidePushNotificationHandlerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PnManager get() {  
    PnManager provided = module.providePushNotificationHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PnManager> create(ApplicationModule module) {  
    return new ProvidePushNotificationHandlerFactory(module);
  }
}
