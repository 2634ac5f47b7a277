/*
 * Holds the string id of the conversation the user is leaving, exposed only through a getter.
 */
package uk.co.valroro.api.request;

public class LeaveConversationParams {
    private String conversationId;

    public LeaveConversationParams(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }
}
