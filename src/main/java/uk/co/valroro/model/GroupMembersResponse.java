/*
 * A page of group member participants, held in a public list, with pagination metadata.
 */
package uk.co.valroro.model;

import java.util.List;

public class GroupMembersResponse implements WithMeta{
    public List<Participant> users;
    private MetaPagination meta;

    @Override
    public MetaPagination getMeta() {
        return meta;
    }
}
