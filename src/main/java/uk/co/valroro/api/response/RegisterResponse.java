/*
 * Holds one User from a reply and hands it back through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.User;

public class RegisterResponse {
    protected User user;

    public User getUser() {
        return user;
    }
}
