/*
 * Request body carrying a single chat message text as its content field.
 */
package uk.co.valroro.api.request;

public class ChatMessageRequest {
    private String content;

    public ChatMessageRequest(String message) {
        content = message;
    }
}
