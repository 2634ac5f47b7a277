/*
 * Asynchronous GET of the endpoint root with arbitrary query parameters, result delivered to a
 * callback.
 */
package uk.co.valroro.api;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface DiscipleGetAnythingApi {

    @GET("/")
    void getSomething(@QueryMap Map<String, String> parameters, Callback<?> callback);

}
