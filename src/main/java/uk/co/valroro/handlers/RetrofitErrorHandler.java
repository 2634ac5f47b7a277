/*
 * Base for Rx callbacks that receive a RetrofitError. Subclasses implement call and can use
 * extractErrors to read the errors map from the response body.
 */
package uk.co.valroro.handlers;

import com.google.gson.internal.LinkedTreeMap;

import retrofit.RetrofitError;

import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ErrorResponse;

public abstract class RetrofitErrorHandler implements rx.functions.Action1<RetrofitError> {
    /**
     * Returns the errors map from the response body parsed as ErrorResponse. It returns null when
     * there is no response, when parsing yields null, or when parsing throws. A parsed body may
     * also hold a null map.
     */
    protected LinkedTreeMap extractErrors(RetrofitError retrofitError) {
        try {
            try {
                if (retrofitError.getResponse() != null) {
                    ErrorResponse errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                    return errorResponse != null ? errorResponse.getErrors() : null;
                }
            } catch (RuntimeException e) {
                // A runtime failure while reading the body is logged, and the method returns null.
                DebugLog.countCalls(e.getMessage());
                return null;
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
