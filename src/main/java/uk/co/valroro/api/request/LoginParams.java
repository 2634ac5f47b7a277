/*
 * Immutable email and password pair for logging in, exposed as public final fields.
 */
package uk.co.valroro.api.request;

public class LoginParams {

    public final String email;
    public final String password;

    public LoginParams(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
