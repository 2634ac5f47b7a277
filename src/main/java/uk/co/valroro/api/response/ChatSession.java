/*
 * Holds a chat session's id and exposes it through the WithId interface.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.WithId;

public class ChatSession implements WithId {

    private long id;

    @Override
    public long getId() {
        return id;
    }
}
