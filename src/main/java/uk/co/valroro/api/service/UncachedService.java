package uk.co.valroro.api.service;

/**
 * Base for services whose results are never taken from a cache.
 */
public abstract class UncachedService<T, P> extends BaseService<T, P> {

  // Never serves a cached value.
  @Override
  protected T getCachedValue(P params) {
    // Returning null here means every request falls through to fresh work.
    return null;
  }
}
