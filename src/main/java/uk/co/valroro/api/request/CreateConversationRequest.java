/*
 * Request body listing recipient ids taken from each recipient's getId in list order, duplicates
 * kept; the single-recipient constructor wraps its argument in a one-element list.
 */
package uk.co.valroro.api.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.valroro.model.WithId;

public class CreateConversationRequest {
    private List<Long> recipientIds = new ArrayList<>();

    public CreateConversationRequest(List<? extends WithId> recipients) {
        for (WithId recipient : recipients) {
            recipientIds.add(recipient.getId());
        }
    }

    public CreateConversationRequest(WithId recipient) {
        this(Arrays.asList(recipient));
    }
}
