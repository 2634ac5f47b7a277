/*
 * A page of conversations with pagination metadata, exposed through ModelList and WithMeta.
 * Neither field has a setter in this class.
 */
package uk.co.valroro.model;

import java.util.List;

public class Conversations extends ModelList<Conversation> implements WithMeta{

    @Override
    public List<Conversation> getList() {
        return conversations;
    }

    @Override
    public MetaPagination getMeta() {
        return meta;
    }

    private List<Conversation> conversations;
    private MetaPagination meta;
}
