/*
 * Holds one User from an account reply and returns it through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.User;

public class UserAccountResponse {

    protected User user;

    public User getUser() {
        return user;
    }
}
