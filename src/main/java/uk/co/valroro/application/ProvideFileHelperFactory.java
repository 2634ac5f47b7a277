/*
 * Supplies the PermissionHelper2 binding. get calls the module's provideDateHelper, which creates
 * a new helper per call, and throws NullPointerException if the result is null. This class holds
 * no instance itself.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.helpers.PermissionHelper2;

public final class ProvideFileHelperFactory implements Factory<PermissionHelper2> {
  private final ApplicationModule module;

  public ProvideFileHelperFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PermissionHelper2 get() {  
    PermissionHelper2 provided = module.provideDateHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PermissionHelper2> create(ApplicationModule module) {  
    return new ProvideFileHelperFactory(module);
  }
}
