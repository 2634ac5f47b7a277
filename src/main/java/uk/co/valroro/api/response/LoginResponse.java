/*
 * Holds the authentication token from a login reply. Gson reads it from the "authentication_token"
 * JSON key because of the SerializedName annotation, and toString prints the token.
 */
package uk.co.valroro.api.response;

import com.google.gson.annotations.SerializedName;

import uk.co.valroro.model.AuthenticationToken;

public class LoginResponse {
    @SerializedName(value = "authentication_token")
    protected AuthenticationToken authenticationToken;

    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }


    @Override
    public String toString() {
        return "LoginResponse{" +
                "authenticationToken=" + authenticationToken +
                '}';
    }
}
