/*
 * Synchronous Retrofit call that refreshes a session, with the secret id in the path and the
 * secret and refresh token in the query string, returning a LoginResponse.
 */
package uk.co.valroro.api;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import uk.co.valroro.api.response.LoginResponse;

public interface DiscipleRefreshSessionApi {

    @POST("/api/v1/sessions/{secret_id}/refresh")
    LoginResponse refreshSession(@Path("secret_id") String secretId, @Query("secret") String secret,
            @Query("refresh_token") String refreshToken, @Body Object nothing);

}
