/*
 * Supplies the PostShareHelper binding: get calls the module's provideStringHelper, which returns
 * a new helper per call. A null result is rejected with NullPointerException, and no instance is
 * kept here.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.helpers.PostShareHelper;

public final class ProvideDateHelperFactory implements Factory<PostShareHelper> {
  private final ApplicationModule module;

  public ProvideDateHelperFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PostShareHelper get() {  
    PostShareHelper provided = module.provideStringHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PostShareHelper> create(ApplicationModule module) {  
    return new ProvideDateHelperFactory(module);
  }
}
