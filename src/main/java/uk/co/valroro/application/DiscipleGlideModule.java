/*
 * Configures Glide according to device memory and routes its network loads through OkHttp.
 * applyOptions chooses the bitmap decode format from total RAM, installs a disk cache in the app
 * cache directory that logs its reads and writes, and sets small memory caches. registerComponents
 * registers an OkHttp-backed loader for GlideUrl with fixed timeouts and request logging.
 */
package uk.co.valroro.application;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import uk.co.valroro.logging.DebugLog;

public class DiscipleGlideModule implements com.bumptech.glide.module.GlideModule {
    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memInfo);
        // 1024 * 1024 * 1024 = 1,073,741,824 bytes. A 2 GB device gets ARGB_8888 at 4 bytes per
        // pixel; a 768 MB device gets RGB_565 at 2 bytes per pixel, which halves decoded bitmap
        // memory.
        boolean hasGreaterThanOneGigabyte = memInfo.totalMem >= 1024 * 1024 * 1024;

        com.bumptech.glide.load.DecodeFormat defaultVal =
                (hasGreaterThanOneGigabyte) ?
                        com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888 :
                        com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565;
        DebugLog.logPair(memInfo.totalMem, defaultVal);
        builder.setDecodeFormat(defaultVal);


        // 256 * 1000 * 1024 = 262,144,000 bytes, about 250 MiB.
        final int calculatedDiskCacheSize = 256 * 1000 * 1024;

        // The real cache is created once here. The factory below passes its directory and size to
        // the superclass but overrides build, so Glide receives a wrapper that delegates to this
        // instance.
        final com.bumptech.glide.load.engine.cache.DiskCache diskCache =
                com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.get(context.getCacheDir(), calculatedDiskCacheSize);

        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                return context.getCacheDir();
            }
        }, calculatedDiskCacheSize) {

            // Wraps the disk cache so that hits, misses and writes are logged.
            @Override
            public com.bumptech.glide.load.engine.cache.DiskCache build() {
                return new com.bumptech.glide.load.engine.cache.DiskCache() {

                    @Override
                    public File get(com.bumptech.glide.load.Key key) {
                        File result = diskCache.get(key);

                        String status = "HIT";
                        // A null file from the wrapped cache counts as a miss and is returned
                        // unchanged.
                        if (null == result) status = "MISS";
                        DebugLog.logTriple(status, key, result);

                        return result;
                    }

                    @Override
                    public void put(com.bumptech.glide.load.Key key, com.bumptech.glide.load.engine.cache.DiskCache.Writer writer) {
                        DebugLog.logError(key);
                        diskCache.put(key, writer);
                    }

                    @Override
                    public void delete(com.bumptech.glide.load.Key key) {
                        DebugLog.logError(key);
                        diskCache.delete(key);
                    }

                    @Override
                    public void clear() {
                        diskCache.clear();
                    }
                };
            }
        });

        // 1024 * 1024 = 1,048,576 bytes, so the memory cache and the bitmap pool each hold about 1
        // MiB.
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(1024 * 1024));
        builder.setBitmapPool(new com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // 15-second connect and read timeouts apply to every image fetch through this client.
        final OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);

        ApiModule.LoggingInterceptor logging = new ApiModule.LoggingInterceptor();
        logging.setLogHeaders(false);

        // Registered as a network interceptor with header logging switched off.
        client.networkInterceptors().add(logging);

        // Replaces the loader for GlideUrl, so image streams come from this client.
        glide.register(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp.OkHttpUrlLoader.Factory(client));
    }
}
