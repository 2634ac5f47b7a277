/*
 * Supplies the ToastFactory binding: get calls the module's provideCacheHelper, which returns a
 * new ToastFactory on each call. A null result is rejected with NullPointerException, and no
 * instance is kept here.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.helpers.ToastFactory;

public final class ProvideStringHelperFactory implements Factory<ToastFactory> {
  private final ApplicationModule module;

  public ProvideStringHelperFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ToastFactory get() {  
    ToastFactory provided = module.provideCacheHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ToastFactory> create(ApplicationModule module) {  
    return new ProvideStringHelperFactory(module);
  }
}
