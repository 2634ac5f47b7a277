/*
 * Supplies the ImageLoader binding: get calls provideImageLoader, which returns a new
 * GlideImageLoader on each call. A null result is rejected with NullPointerException before it can
 * be injected.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.image.ImageLoader;

public final class ProvideEventTrackerFactory implements Factory<ImageLoader> {
  private final ApplicationModule module;

  public ProvideEventTrackerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImageLoader get() {  
    ImageLoader provided = module.provideImageLoader();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ImageLoader> create(ApplicationModule module) {  
    return new ProvideEventTrackerFactory(module);
  }
}
