/*
 * Request body holding the text content of one conversation message.
 */
package uk.co.valroro.api.request;

public class CreateMessageRequest {
    private String content;

    public CreateMessageRequest(String content) {
        this.content = content;
    }
}
