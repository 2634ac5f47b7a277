/*
 * Loads the conversation list from the API, records its pagination meta on the base service and
 * stores every conversation in the ConversationDatabase before returning the list.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Conversations;

public class ConversationsService extends BaseService<Conversations, Object> {
    protected DiscipleApi discipleApi;
    ConversationDatabase conversationDatabase;

    protected ConversationsService() {}

    @Override
    protected Conversations doWork(Object input) {
        Conversations conversations = discipleApi.getConversations();
        // This runs before the database write, so a throw from putAll still leaves the pagination
        // updated.
        setMetaPagination(conversations.getMeta());
        conversationDatabase.putAll(conversations);
        return conversations;
    }
}
