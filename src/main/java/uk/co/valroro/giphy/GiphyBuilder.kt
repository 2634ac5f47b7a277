/*
 * Builds the Retrofit GiphyApi behind PaginatedGiphyApi, backed by OkHttp with a disk cache, a
 * logging interceptor and 30-second timeouts. assemble runs the provide methods inside out: cache,
 * then OkHttpClient, then OkClient, then RestAdapter with the endpoint, then the API proxy.
 * Because api is lazy, the chain runs only on first access, using the app given to the
 * constructor.
 */
package uk.co.valroro.giphy

import android.app.Application
import com.squareup.okhttp.Cache
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.OkHttpClient
import retrofit.Endpoint
import retrofit.Endpoints
import retrofit.RestAdapter
import retrofit.client.Client
import retrofit.client.OkClient
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import java.io.File
import java.util.concurrent.TimeUnit

class GiphyBuilder(app: Application) {

    /**
     * 50 * 1024 * 1024 is 52,428,800 bytes.
     */
    internal val DISK_CACHE_SIZE: Long = 50 * 1024 * 1024  // 50 MB

    public val api: PaginatedGiphyApi by lazy { PaginatedGiphyApi(assemble(app)) }

    internal fun assemble(app: Application): GiphyApi {
        return provideApi(
                provideRestAdapter(
                        provideEndpoint(),
                        provideClient(
                                provideOkHttpClient(
                                        provideCache(app)))))
    }
    internal fun provideEndpoint(): Endpoint {
        // The base URL is read through DiscipleApplication.getInstance(), not through the app
        // passed in, so that instance must be ready before api is first used.
        return Endpoints.newFixedEndpoint(DiscipleApplication.getInstance().getString(R.string.disciple_server))
    }

    internal fun provideApi(restAdapter: RestAdapter): GiphyApi {
        return restAdapter.create(GiphyApi::class.java)
    }

    internal fun provideRestAdapter(endpoint: Endpoint, client: Client): RestAdapter {
        val adapter = RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(client)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build()
        return adapter
    }

    internal fun provideCache(app: Application): Cache {
        // The cache sits in an "http" folder inside the app's cache directory.
        return Cache(File(app.cacheDir, "http"), DISK_CACHE_SIZE)
    }

    internal fun provideClient(client: OkHttpClient): Client {
        return OkClient(client)
    }

    internal fun provideOkHttpClient(cache: Cache): OkHttpClient {
        val client = OkHttpClient()
        client.interceptors().add(
                Interceptor { chain ->
                    val response = chain.proceed(chain.request())
                    // Logs the URL and then two flags: whether a cache response and whether a
                    // network response exists. For example, "true false" means the response was
                    // served from cache only.
                    DebugLog.logTag(chain.request().urlString() + " " + (response.cacheResponse() != null) + " " +
                            (response.networkResponse() != null))
                    response
                })
        client.setCache(cache)
        client.setReadTimeout(30, TimeUnit.SECONDS)
        client.setConnectTimeout(30, TimeUnit.SECONDS)
        return client
    }

}
