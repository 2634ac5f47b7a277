/*
 * Supplies the ImageHelpers binding: get calls provideNetworkHelper, which returns a new
 * ImageHelpers on each call. A null result is turned into a NullPointerException, and nothing is
 * cached here.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.helpers.ImageHelpers;

public final class ProvideNetworkHelperFactory implements Factory<ImageHelpers> {
  private final ApplicationModule module;

  public ProvideNetworkHelperFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImageHelpers get() {  
    ImageHelpers provided = module.provideNetworkHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ImageHelpers> create(ApplicationModule module) {  
    return new ProvideNetworkHelperFactory(module);
  }
}
