/*
 * Registration body for a Facebook sign-up: display name, Facebook token, and the accepted terms
 * and privacy policy version numbers, which Gson writes under the names given in SerializedName.
 */
package uk.co.valroro.api.request;

import com.google.gson.annotations.SerializedName;

public class RegisterFacebookRequest {
    public final String displayName;
    public final String facebookToken;
    @SerializedName("accepted_terms_and_conditions_version")
    public final int acceptedTC;

    @SerializedName("accepted_privacy_policy_version")
    public final int acceptedPP;

    public RegisterFacebookRequest(String displayName, String facebookToken, int acceptedTC, int acceptedPP) {
        this.displayName = displayName;
        this.facebookToken = facebookToken;
        this.acceptedTC = acceptedTC;
        this.acceptedPP = acceptedPP;
    }
}
