// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), which no registry serves:
// it caches nothing and hands back the URL it is given, so the player streams from the source.
package com.danikula.videocache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpProxyCacheServer {

    private final Map<CacheListener, String> listeners = new HashMap<>();

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public boolean isCached(String url) {
        return false;
    }

    /** Nothing is cached, so a registered listener is never told of progress. */
    public synchronized void registerCacheListener(CacheListener cacheListener, String url) {
        listeners.put(cacheListener, url);
    }

    public synchronized void unregisterCacheListener(CacheListener cacheListener) {
        listeners.remove(cacheListener);
    }
}
