/*
 * Supplies the GoogleSignInHelper binding. get calls the module's provideFileHelper, which creates
 * a new helper per call, and throws NullPointerException on a null result. This class holds no
 * instance of its own.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.helpers.GoogleSignInHelper;

public final class ProvideCacheHelperFactory implements Factory<GoogleSignInHelper> {
  private final ApplicationModule module;

  public ProvideCacheHelperFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GoogleSignInHelper get() {  
    GoogleSignInHelper provided = module.provideFileHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GoogleSignInHelper> create(ApplicationModule module) {  
    return new ProvideCacheHelperFactory(module);
  }
}
