/*
 * Pairs a conversation id with a message body, wrapping the raw text in a CreateMessageRequest at
 * construction so the body is ready to send.
 */
package uk.co.valroro.api;

import uk.co.valroro.api.request.CreateMessageRequest;

public class CreateMessageParams {

    private final long conversationId;
    private final CreateMessageRequest content;

    public CreateMessageParams(long conversationId, String content) {
        this.conversationId = conversationId;
        this.content = new CreateMessageRequest(content);
    }

    public long getConversationId() {
        return conversationId;
    }

    public CreateMessageRequest getContent() {
        return content;
    }
}
