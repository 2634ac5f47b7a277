package uk.co.valroro.api.request;

public class GoogleSignInRequest {
    /**
     * Id token from a Google sign-in.
     */
    private final String googleToken;

    public GoogleSignInRequest(String googleToken) {
        this.googleToken = googleToken;
    }
}
