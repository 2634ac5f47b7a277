/*
 * Asks the API to ignore the user whose id string is given and returns the API's
 * IgnoreUserResponse as is.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.IgnoreUserResponse;

public class IgnoreUserService extends UncachedService<uk.co.valroro.api.response.IgnoreUserResponse,String> {

    DiscipleApi api;

    protected IgnoreUserService() {

    }

    @Override
    protected IgnoreUserResponse doWork(String userId) {
        return api.ignoreUser(userId, "");
    }
}
