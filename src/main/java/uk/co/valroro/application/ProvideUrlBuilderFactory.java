/*
 * Supplies the PushNotificationHolder binding. get calls the module's provideUrlBuilder, which
 * creates a new holder on each call, and throws NullPointerException if that result is null.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.realtime.PushNotificationHolder;

public final class ProvideUrlBuilderFactory implements Factory<PushNotificationHolder> {
  private final ApplicationModule module;

  public ProvideUrlBuilderFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PushNotificationHolder get() {  
    PushNotificationHolder provided = module.provideUrlBuilder();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PushNotificationHolder> create(ApplicationModule module) {  
    return new ProvideUrlBuilderFactory(module);
  }
}
