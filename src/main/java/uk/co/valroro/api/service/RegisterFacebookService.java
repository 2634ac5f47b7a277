/*
 * Registers a user through Facebook via DiscipleApi and stores the returned user locally through
 * UserHelper before passing the response back to the caller.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterFacebookRequest;
import uk.co.valroro.api.response.RegisterResponse;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.logging.DebugLog;

public class RegisterFacebookService extends UncachedService<RegisterResponse, RegisterFacebookRequest> {

    protected DiscipleApi discipleApi;
    protected UserHelper userHelper;
    protected Application context;

    @Override
    protected RegisterResponse doWork(RegisterFacebookRequest params) {
        DebugLog.logEmpty();
        RegisterResponse registerResponse = discipleApi.registerFacebook(params);
        // Saving runs only after registerFacebook returns, so an exception from the API call
        // leaves the stored user unchanged.
        userHelper.saveUser(registerResponse.getUser());

        return registerResponse;
    }

}
