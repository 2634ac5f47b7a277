/*
 * Sends a password reset request: doWork passes the request to DiscipleApi and, because the result
 * type is Void, always returns null.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.PasswordResetRequest;
import uk.co.valroro.logging.DebugLog;

public class PasswordResetService extends BaseService<Void, PasswordResetRequest> {

    protected DiscipleApi discipleApi;

    @Override
    protected Void doWork(PasswordResetRequest request) {
        DebugLog.logEmpty();
        discipleApi.requestPasswordReset(request);
        return null;
    }

}
