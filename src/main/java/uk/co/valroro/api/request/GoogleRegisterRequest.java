/*
 * Request for registering with a Google token; the public final fields are the payload. The two
 * accepted legal version numbers go out under the names given by Gson's SerializedName instead of
 * the field names.
 */
package uk.co.valroro.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Registers a user from a Google account.
 */
public class GoogleRegisterRequest {
    public final String displayName;
    public final String googleToken;
    @SerializedName("accepted_terms_and_conditions_version")
    public final int acceptedTC;
    @SerializedName("accepted_privacy_policy_version")
    public final int acceptedPP;

    public GoogleRegisterRequest(String displayName, String googleToken, int acceptedTC, int acceptedPP) {
        this.displayName = displayName;
        this.googleToken = googleToken;
        this.acceptedTC = acceptedTC;
        this.acceptedPP = acceptedPP;
    }
}
