/*
 * Supplies ArchiveSearchService instances to the Dagger graph by asking ApiModule for one on each
 * get(), keeping nothing between calls.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import uk.co.valroro.api.service.ArchiveSearchService;

public final class ArchiveSearchServiceFactory implements Factory {
    
  private final ApiModule module;

  public ArchiveSearchServiceFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ArchiveSearchService get() {
    ArchiveSearchService result = module.provideArchiveSearchService();
    // Null is rejected because a non-@Nullable binding must never hand null to the code that
    // injects it.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ArchiveSearchService> create(ApiModule module) {  
    return new ArchiveSearchServiceFactory(module);
  }
}
