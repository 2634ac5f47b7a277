/*
 * Holds one Participant user and returns it through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Participant;

public class SimpleUserResponse {
    private Participant user;

    public Participant getUser() {
        return user;
    }
}
