/*
 * Sends a message to a conversation through the API, then calls refresh on ConversationsService
 * before returning the created message.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.CreateMessageParams;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Message;

public class CreateMessageService extends UncachedService<Message, CreateMessageParams> {
    protected DiscipleApi discipleApi;
    protected ConversationsService conversationsService;

    @Override
    protected Message doWork(CreateMessageParams input) {
        Message message = discipleApi.createMessage(String.valueOf(input.getConversationId()), input.getContent()).getMessage();
        // Passing null is harmless because ConversationsService.doWork never reads its input; if
        // createMessage throws, this refresh is skipped.
        conversationsService.refresh(null);
        return message;
    }
}
