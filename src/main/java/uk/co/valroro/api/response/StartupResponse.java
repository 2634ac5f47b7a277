package uk.co.valroro.api.response;

import uk.co.valroro.model.NotificationCountData;
import uk.co.valroro.model.User;

/**
 * The signed-in user and the badge counts at start-up.
 */
public class StartupResponse {
    protected User user;
    protected int unreadMessages;
    protected int pendingFriendRequests;
    protected UnreadPostCounts unreadPostCounts;

    public User getUser() {
        return user;
    }

    public NotificationCountData getNotificationCountData() {
        NotificationCountData data = new NotificationCountData();
        data.setUnreadMessages(unreadMessages);
        data.setmPendingFriendRequests(pendingFriendRequests);
        if (unreadPostCounts != null) {
            data.setUnreadPostsData(unreadPostCounts);
        }
        return data;
    }
}
