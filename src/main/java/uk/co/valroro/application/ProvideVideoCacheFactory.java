package uk.co.valroro.application;

import dagger.internal.Factory;

/**
 * Factory for the video cache object built from the application. A null result throws
 * NullPointerException.
 */
public final class ProvideVideoCacheFactory implements Factory<com.danikula.videocache.f> {
  private final ApplicationModule module;

  public ProvideVideoCacheFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public com.danikula.videocache.f get() {  
    com.danikula.videocache.f provided = module.provideVideoCache();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.danikula.videocache.f> create(ApplicationModule module) {  
    return new ProvideVideoCacheFactory(module);
  }
}
