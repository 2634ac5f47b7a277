/*
 * Holds the list of Participant users a search returns; the list stays null until something sets
 * it.
 */
package uk.co.valroro.api.response;

import java.util.List;

import uk.co.valroro.model.Participant;

public class SearchResponse {
    protected List<Participant> users;

    public List<Participant> getUsers() {
        return users;
    }
}
