/*
 * Registers a user by passing the request to DiscipleApi and returning the response as-is; unlike
 * the Facebook variant, it saves no user locally and builds on BaseService rather than
 * UncachedService.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterRequest;
import uk.co.valroro.api.response.RegisterResponse;

public class RegisterService extends BaseService<RegisterResponse, RegisterRequest> {

    protected DiscipleApi discipleApi;
    protected Application context;

    @Override
    protected RegisterResponse doWork(RegisterRequest params) {
        return discipleApi.register(params);
    }
}
