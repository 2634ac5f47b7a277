/*
 * Creates a conversation through the API and, when one comes back, stores it in the
 * ConversationDatabase. It then asks MessagesService to fetch and cache the conversation's
 * messages. The service gives the base class its own single-thread scheduler.
 */
package uk.co.valroro.api.service;

import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.model.Conversation;

public class CreateConversationService extends BaseService<Conversation, CreateConversationRequest> {

    /**
     * One single-thread executor per service instance; work scheduled on it runs one task at a
     * time, in the order it was submitted.
     */
    private Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    protected DiscipleApi discipleApi;
    ConversationDatabase conversationDatabase;
    protected MessagesService messagesService;

    protected CreateConversationService() {}

    @Override
    protected Conversation doWork(CreateConversationRequest input) {
        Conversation conversation = null;
        conversation = discipleApi.createConversation(input).getConversation();

        // A response without a conversation is returned as null, with nothing stored or fetched.
        if (conversation != null) {
            conversationDatabase.put(conversation);
            // The conversation is stored before its messages are requested by its id.
            preWarmMessagesCache(conversation);
        }

        return conversation;
    }

    private void preWarmMessagesCache(final Conversation conversation) {
        messagesService.getAndCache(conversation.getId());
    }

    @Override
    protected Scheduler getScheduler() {
        return scheduler;
    }
}
