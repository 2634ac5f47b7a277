/*
 * Fetches a single Conversation from the API by its numeric id and returns the conversation
 * unwrapped from the response.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Conversation;

public class ConversationService extends UncachedService<Conversation, Long> {
    DiscipleApi discipleApi;
    ConversationDatabase conversationDatabase;

    protected ConversationService() {}

    @Override
    protected Conversation doWork(Long input) {
        // String.valueOf turns 42L into "42"; a null id becomes "null".
        return discipleApi.getConversation(String.valueOf(input)).getConversation();
    }
}
