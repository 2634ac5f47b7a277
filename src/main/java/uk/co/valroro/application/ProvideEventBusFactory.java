/*
 * Supplies AppAnalytics through provideEventLogger, which returns the instance the module created
 * in its constructor. Every get thus yields that same object, and a null one becomes a
 * NullPointerException.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.application.analytics.AppAnalytics;

public final class ProvideEventBusFactory implements Factory<AppAnalytics> {
  private final ApplicationModule module;

  public ProvideEventBusFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppAnalytics get() {  
    AppAnalytics provided = module.provideEventLogger();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppAnalytics> create(ApplicationModule module) {  
    return new ProvideEventBusFactory(module);
  }
}
