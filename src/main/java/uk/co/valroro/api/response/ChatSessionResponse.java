/*
 * Wraps one ChatSession and reports its id through WithIds.safeId.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.WithIds;

public class ChatSessionResponse {

    private ChatSession chatSession;

    public long getId() {
        return WithIds.safeId(chatSession);
    }
}
