/*
 * Supplies the HttpProxyCacheServer binding: get calls provideVideoCache, which builds a new cache
 * server with the application on every call. A null result is rejected with NullPointerException,
 * and this class caches nothing.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

public final class ProvideVideoCacheFactory implements Factory<com.danikula.videocache.HttpProxyCacheServer> {
  private final ApplicationModule module;

  public ProvideVideoCacheFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public com.danikula.videocache.HttpProxyCacheServer get() {  
    com.danikula.videocache.HttpProxyCacheServer provided = module.provideVideoCache();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.danikula.videocache.HttpProxyCacheServer> create(ApplicationModule module) {  
    return new ProvideVideoCacheFactory(module);
  }
}
