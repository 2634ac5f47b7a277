/*
 * Wraps one Conversation and exposes both it and its id. getId reads the id from the wrapped
 * conversation, so that field must be set before getId is called.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.WithId;

public class ConversationResponse implements WithId {

    private Conversation conversation;

    public Conversation getConversation() {
        return conversation;
    }

    @Override
    public long getId() {
        return conversation.getId();
    }
}
