package uk.co.valroro.api.response;

import uk.co.valroro.model.NotificationCountData;
import uk.co.valroro.model.User;

/**
 * The signed-in user and the badge counts at start-up.
 */
public class StartupResponse {
    protected User user;
    protected NotificationCountData notificationCountData;

    public User getUser() {
        return user;
    }

    public NotificationCountData getNotificationCountData() {
        return notificationCountData;
    }
}
