/*
 * Wraps a NotificationBlocks object, held by reference, as the single field of a request body.
 */
package uk.co.valroro.api.request;

import uk.co.valroro.model.NotificationBlocks;

public class NotificationBlocksRequest {
    private NotificationBlocks notificationBlocks;

    public NotificationBlocksRequest(NotificationBlocks notificationBlocks) {
        this.notificationBlocks = notificationBlocks;
    }
}
