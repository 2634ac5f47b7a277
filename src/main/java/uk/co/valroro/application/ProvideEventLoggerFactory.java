/*
 * Supplies the TaplyticsTracker binding. get calls the module's provideEventTracker, which
 * constructs a new tracker per call, and throws NullPointerException on a null result. This class
 * keeps no instance between calls.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.application.analytics.TaplyticsTracker;

public final class ProvideEventLoggerFactory implements Factory<TaplyticsTracker> {
  private final ApplicationModule module;

  public ProvideEventLoggerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TaplyticsTracker get() {  
    TaplyticsTracker provided = module.provideEventTracker();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TaplyticsTracker> create(ApplicationModule module) {  
    return new ProvideEventLoggerFactory(module);
  }
}
