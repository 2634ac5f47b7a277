/*
 * Wraps a Retrofit Client so requests carry the current authentication headers and recover from an
 * expired session. execute sends a request unchanged when the token provider returns null.
 * Otherwise executeWithRetry signs the request with the token's headers; on a 403 response it
 * blocks a shared RefreshGate, asks the refresh API for a new token, saves it through the
 * application, releases the gate and resends. Other requests on this client wait at the gate while
 * a refresh runs.
 */
package uk.co.valroro.application;

import android.app.Application;

import java.io.IOException;

import javax.inject.Provider;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.AuthenticationToken;

public class TokenRefreshClient implements Client {
    private final Client client;
    private final javax.inject.Provider<AuthenticationToken> tokenProvider;
    private final DiscipleRefreshSessionApi refreshApi;
    private final Application application;
    private final SessionRefresher tokenRefresher;
    /**
     * One gate per client, shared by every thread that executes requests through it.
     */
    private RefreshGate gate = new RefreshGate();


    public static void log(String message) {
        DebugLog.logTag(Thread.currentThread().getId() + " : " + message);
    }


    public TokenRefreshClient(
            final javax.inject.Provider<AuthenticationToken> tokenProvider,
            Client client,
            DiscipleRefreshSessionApi refreshApi,
            final Application application) {
        DebugLog.logEmpty();
        this.client = client;
        this.tokenProvider = tokenProvider;
        this.refreshApi = refreshApi;
        this.application = application;

        tokenRefresher = new SessionRefresher();
    }

    @Override
    public Response execute(Request request) throws IOException {
        DebugLog.logEmpty();
        // The token is checked on every call; while the provider returns null, requests go out
        // unsigned and a 403 is not retried.
        return hasToken() ? executeWithRetry(request) : client.execute(request);
    }

    // Sends the request up to three times, refreshing the session whenever the server answers 403.
    protected Response executeWithRetry(Request request) throws IOException {
        DebugLog.logEmpty();
        Response response = null;
        boolean retry = false;
        int tryCount = 0;
        // Example: three 403 answers in a row give three sends and three refreshes, and the last
        // 403 response is returned.
        do {
            gate.await();

            request = signRequest(request);
            response = client.execute(request);
            retry = isUnauthorized(response);
            if (retry) {
                DebugLog.logTag("needs Refresh");
                // The gate is blocked before refreshing, so threads that reach await meanwhile
                // wait. The finally releases it even if the refresh throws, and that exception
                // then propagates out of execute.
                gate.block();
                try {
                    request = refreshToken(request);
                } finally {
                    gate.release();
                }
                log("Retrying: " + request.getUrl());
            }
            tryCount++;
        } while (retry && tryCount < 3);
        return response;
    }

    private boolean isUnauthorized(Response response) {
        return response.getStatus() == 403;
    }

    protected boolean hasToken() {
        return tokenProvider.get() != null;
    }

    private Request refreshToken(Request request) {
        log("Refreshing...");
        tokenRefresher.refresh(request);
        return signRequest(request);
    }

    /**
     * Builds a new Request with the same method, URL and body, but with the token's headers
     * replacing the original headers entirely.
     */
    private Request signRequest(Request request) {
        DebugLog.logError(request);
        AuthenticationToken token = tokenProvider.get();
        return new Request(request.getMethod(), request.getUrl(), token.asHeaders(), request.getBody());
    }

    /**
     * Uses the current token's secret ID, secret and refresh token to obtain a new token and saves
     * it with the application; signRequest, called right after, reads tokenProvider again.
     */
    class SessionRefresher {
        public void refresh(Request request) {
            DebugLog.logEmpty();
            AuthenticationToken token = tokenProvider.get();
            refreshApi.refreshSession(token.getSecretId(), token.getSecret(), token.getRefreshToken(), "")
                    .getAuthenticationToken().save(application);
        }
    }

}
