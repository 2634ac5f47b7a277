/*
 * Wraps one NotificationBlocks object from a reply and returns it through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.NotificationBlocks;

public class NotificationBlocksResponse {

    private NotificationBlocks notificationBlocks;

    public NotificationBlocks getNotificationBlocks() {
        return notificationBlocks;
    }
}
