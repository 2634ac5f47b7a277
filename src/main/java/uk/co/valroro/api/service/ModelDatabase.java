/*
 * Keeps up to 200 models in an LruCache keyed by getId(), dropping the least recently used beyond
 * that; put and putAll skip null entries, and get returns null for ids not cached.
 */
package uk.co.valroro.api.service;

import android.support.v4.util.LruCache;

import uk.co.valroro.model.ModelList;
import uk.co.valroro.model.WithId;
import uk.co.valroro.logging.DebugLog;

public class ModelDatabase<T extends WithId, C extends ModelList<T>> {

  private final LruCache<Long, T> posts = new LruCache<>(200);

  public void put(T post) {
    if (post != null) posts.put(post.getId(), post);
  }

  public void putAll(C postList) {
    for (T post : postList) {
      if (post != null) {
        put(post);
      }
    }
  }

  public T get(Long id) {
    T get = posts.get(id);
    DebugLog.logError(get);
    return get;
  }
}
