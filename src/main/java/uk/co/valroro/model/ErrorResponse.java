/*
 * Wraps the string-to-string map found under the "errors" key of a failed Retrofit call's body. A
 * missing or unreadable body gives null instead of an object.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import retrofit.RetrofitError;

public class ErrorResponse {
    @SerializedName("errors")
    private LinkedTreeMap<String, String> errors;

    public LinkedTreeMap<String, String> getErrors() {
        return errors;
    }

    public static ErrorResponse fromRetrofitError(RetrofitError error) {

        // Without an HTTP response, for example after a network failure, there is no body to
        // parse.
        if (error.getResponse() == null) {
            return null;
        }

        try {
            return (ErrorResponse) error.getBodyAs(ErrorResponse.class);
        } catch (RuntimeException e) {
            // A body not in the expected format counts as no error response.
            return null;
        }
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                errors +
                '}';
    }
}
