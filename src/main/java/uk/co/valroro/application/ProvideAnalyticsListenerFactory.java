/*
 * Supplies the EventTracker binding: get calls provideAnalyticsListener on the stored module and
 * throws NullPointerException if the result is null. That module method builds a new anonymous
 * tracker per call, and this class keeps none.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.application.analytics.EventTracker;

public final class ProvideAnalyticsListenerFactory implements Factory<EventTracker> {
  private final ApplicationModule module;

  public ProvideAnalyticsListenerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventTracker get() {  
    EventTracker provided = module.provideAnalyticsListener();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventTracker> create(ApplicationModule module) {  
    return new ProvideAnalyticsListenerFactory(module);
  }
}
