/*
 * Email registration body with the password and the accepted terms and privacy version numbers;
 * Gson writes the version fields under the SerializedName names rather than the field names.
 */
package uk.co.valroro.api.request;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
    public final String email;
    public final String password;

    @SerializedName("accepted_terms_and_conditions_version")
    public final int acceptedTC;

    @SerializedName("accepted_privacy_policy_version")
    public final int acceptedPP;

    public RegisterRequest(String email, String password, int acceptedTC, int acceptedPP) {
        this.email = email;
        this.password = password;
        this.acceptedTC = acceptedTC;
        this.acceptedPP = acceptedPP;
    }
}
