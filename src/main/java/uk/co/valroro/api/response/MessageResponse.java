package uk.co.valroro.api.response;

import uk.co.valroro.model.Message;

/**
 * Wraps a single Message result.
 */
public class MessageResponse {
    private Message message;

    public Message getMessage() {
        return message;
    }
}
