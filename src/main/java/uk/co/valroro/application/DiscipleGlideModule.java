package uk.co.valroro.application;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import uk.co.valroro.logging.DebugLog;

/**
 * Glide module that picks the bitmap format by device memory, logs disk cache activity and routes
 * image loads through OkHttp.
 */
public class DiscipleGlideModule implements com.bumptech.glide.e.a_2 {
    @Override
    public void a(final Context context, h_2 builder) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memInfo);
        // Devices with 1 GiB (1,073,741,824 bytes) or more total memory get ARGB_8888; smaller
        // ones get RGB_565, which uses half the bytes per pixel.
        boolean hasGreaterThanOneGigabyte = memInfo.totalMem >= 1024 * 1024 * 1024;

        com.bumptech.glide.load.a_2 defaultVal =
                (hasGreaterThanOneGigabyte) ?
                        com.bumptech.glide.load.a_2.PREFER_ARGB_8888 :
                        com.bumptech.glide.load.a_2.PREFER_RGB_565;
        DebugLog.logPair(memInfo.totalMem, defaultVal);
        builder.a(defaultVal);


        // 256 * 1000 * 1024 = 262,144,000 bytes, a little under 250 MiB.
        final int calculatedDiskCacheSize = 256 * 1000 * 1024;

        final com.bumptech.glide.load.b.b.a_2 diskCache =
                com.bumptech.glide.load.b.b.e.a(context.getCacheDir(), calculatedDiskCacheSize);

        // The logging wrapper forwards every get, put and delete to the cache built above, so
        // behaviour matches it and only logging is added.
        builder.a(new com.bumptech.glide.load.b.b.d_2(new com.bumptech.glide.load.b.b.d_2.a_2() {
            @Override
            public File a() {
                return context.getCacheDir();
            }
        }, calculatedDiskCacheSize) {

            // Wraps the disk cache so that hits, misses and writes are logged.
            @Override
            public com.bumptech.glide.load.b.b.a_2 a() {
                return new com.bumptech.glide.load.b.b.a_2() {

                    @Override
                    public File a(com.bumptech.glide.load.c_2 key) {
                        File result = diskCache.a(key);

                        String status = "HIT";
                        if (null == result) status = "MISS";
                        DebugLog.logTriple(status, key, result);

                        return result;
                    }

                    @Override
                    public void a(com.bumptech.glide.load.c_2 key, com.bumptech.glide.load.b.b.a_2.b_2 writer) {
                        DebugLog.logError(key);
                        diskCache.a(key, writer);
                    }

                    @Override
                    public void b(com.bumptech.glide.load.c_2 key) {
                        DebugLog.logError(key);
                        diskCache.b(key);
                    }
                };
            }
        });

        // The memory cache and bitmap pool are each limited to 1 MiB.
        builder.a(new com.bumptech.glide.load.b.b.g(1024 * 1024));
        builder.a(new com.bumptech.glide.load.b.a.f(1024 * 1024));
    }

    @Override
    public void a(Context context, g_2 glide) {
        final OkHttpClient client = new OkHttpClient();
        // Image connects and reads each give up after 15 seconds.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);

        ApiModule.LoggingInterceptor logging = new ApiModule.LoggingInterceptor();
        // Header logging is turned off so only request lines are logged for image fetches.
        logging.setLogHeaders(false);

        client.networkInterceptors().add(logging);

        glide.a(com.bumptech.glide.load.c.d_2.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp.b_2.a_2(client));
    }
}
