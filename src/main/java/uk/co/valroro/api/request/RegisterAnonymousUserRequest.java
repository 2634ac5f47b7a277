package uk.co.valroro.api.request;

/**
 * Creates an account without a name or email, protected by a password.
 */
public class RegisterAnonymousUserRequest {
    private final String password;

    public RegisterAnonymousUserRequest(String password) {
        this.password = password;
    }
}
