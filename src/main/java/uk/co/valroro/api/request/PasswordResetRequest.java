/*
 * Request body naming the account email for a password reset.
 */
package uk.co.valroro.api.request;

public class PasswordResetRequest {

    private final String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }

}
