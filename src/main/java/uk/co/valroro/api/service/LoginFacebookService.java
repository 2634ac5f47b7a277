/*
 * Logs in with the given request, then saves the returned authentication token with the
 * application context and asks the user account service to update before returning the API
 * response. The token is saved before the update runs, and all three fields must be set before
 * doWork is called.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LoginFacebookRequest;
import uk.co.valroro.api.response.LoginResponse;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.AuthenticationToken;

public class LoginFacebookService extends UncachedService<LoginResponse, LoginFacebookRequest> {

    @Override
    protected LoginResponse doWork(LoginFacebookRequest request) {
        DebugLog.logEmpty();
        LoginResponse response = discipleApi.loginFacebook(request);
        AuthenticationToken authenticationToken = response.getAuthenticationToken();
        DebugLog.logError(authenticationToken);
        // A response with no token would throw here, before anything is saved or updated.
        authenticationToken.save(context);
        userAccountService.update();
        return response;
    }

    protected DiscipleApi discipleApi;

    protected UserAccountService userAccountService;

    Application context;
}
