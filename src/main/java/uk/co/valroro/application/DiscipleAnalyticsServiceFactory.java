/*
 * Provides DiscipleAnalyticsService with no dependencies of its own; ApiModule's
 * provideAnalyticsService alone decides what is returned and whether instances repeat.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import uk.co.valroro.api.service.DiscipleAnalyticsService;

public final class DiscipleAnalyticsServiceFactory implements Factory {
    
  private final ApiModule module;

  public DiscipleAnalyticsServiceFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DiscipleAnalyticsService get() {
    DiscipleAnalyticsService result = module.provideAnalyticsService();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Static entry point for component code; it only wraps the module, so no provider work happens
   * until get().
   */
  public static Factory<DiscipleAnalyticsService> create(ApiModule module) {  
    return new DiscipleAnalyticsServiceFactory(module);
  }
}
