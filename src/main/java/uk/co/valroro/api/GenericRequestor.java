/*
 * Fetches an arbitrary URL and hands the caller a typed result. doGetSomething splits the URL into
 * endpoint and query map, builds a RestAdapter for that endpoint from the shared builder, and
 * issues the call. On success the raw body is decoded into GSON by the converter, then mapped to T
 * by the ResponseProcessor before reaching the caller's callback. Decoding or mapping errors are
 * logged and reported as an unexpected RetrofitError; network errors pass through unchanged.
 */
package uk.co.valroro.api;

import android.net.Uri;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;

import uk.co.valroro.logging.DebugLog;

public class GenericRequestor<T, GSON> {

    RestAdapter.Builder restAdapterBuilder;


    Converter converter;

    private final Class<T> clazz;
    private final Class<GSON> gsonClazz;

    private final ResponseProcessor<T, GSON> responseProcessor;

    public GenericRequestor(Class<T> clazz, Class<GSON> gsonClazz, ResponseProcessor<T, ?> responseProcessor, Converter converter, RestAdapter.Builder restAdapterBuilder) {
        this.clazz = clazz;
        this.gsonClazz = gsonClazz;
        this.restAdapterBuilder = restAdapterBuilder;
        this.converter = converter;
        this.responseProcessor = (ResponseProcessor<T, GSON>)responseProcessor;
    }

    public void getSomething(String url, final Callback<T> callback) {
        doGetSomething(url, new Callback<T>() {
            @Override
            public void success(Object o, Response response) {
                try {
                    final TypedInput body = response.getBody();
                    final Object listing = converter.fromBody(body, gsonClazz);

                    DebugLog.logError(listing);

                    final T apply = responseProcessor.convert((GSON) listing);

                    callback.success(apply, response);

                } catch (Throwable throwable) {
                    DebugLog.logObject(throwable);
                    throwable.printStackTrace();
                    Crashlytics.logException(throwable);
                    callback.failure(RetrofitError.unexpectedError(response.getUrl(), throwable));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DebugLog.logObject(error);
                callback.failure(error);
            }
        });
    }

    private void doGetSomething(String url, Callback<?> callback) {
        DebugLog.logTag(url);
        final Uri uri = Uri.parse(url);

        Map<String, String> map = new HashMap<String, String>();
        // For a repeated name only the first value is kept, since getQueryParameter returns the
        // first: ?a=1&a=2 sends a=1.
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }

        String path = uri.getEncodedPath().replaceAll("#", "%23");

        // The fragment is dropped; scheme, authority (host and port) and path form the endpoint.
        getHostAdapter(uri.getScheme() + "://" + uri.getEncodedAuthority() + path).create(DiscipleGetAnythingApi.class).getSomething(map, callback);
    }

    public RestAdapter getHostAdapter(String host) {
        // Sets the endpoint on the shared builder before building, so the builder keeps whatever
        // host the most recent call gave it.
        return restAdapterBuilder.setEndpoint(host).build();
    }
}
