/*
 * Holds the mailing lists from the server's answer, each with an id and a name that are read only
 * through getters.
 */
package uk.co.valroro.api.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The mailing lists the user can sign up to.
 */
public class GetMailingListResponse {
    /**
     * Starts as an empty list rather than null.
     */
    protected List<MailingList> mailingLists = new ArrayList<>();

    public List<MailingList> getMailingLists() {
        return mailingLists;
    }

    public static class MailingList {
        protected long id;
        protected String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
