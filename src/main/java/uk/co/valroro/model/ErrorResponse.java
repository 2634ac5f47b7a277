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

        if (error.getResponse() == null) {
            return null;
        }

        ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);

        return errorResponse;
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                errors +
                '}';
    }
}
