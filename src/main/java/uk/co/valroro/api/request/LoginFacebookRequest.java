/*
 * Login body carrying the Facebook access token as its only field.
 */
package uk.co.valroro.api.request;

public class LoginFacebookRequest {

    private String facebookToken;

    public LoginFacebookRequest(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
