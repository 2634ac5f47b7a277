/*
 * Holds the counts behind notification badges: unread messages, pending friend requests and unread
 * posts per wall key. It starts at zero with an empty count set, or copies all three from a push
 * payload.
 */
package uk.co.valroro.model;

import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.api.response.UnreadPostCounts;
import uk.co.valroro.deeplink.push.NotificationCountPn;

public class NotificationCountData {
    private int mUnreadMessages = 0;
    private int mPendingFriendRequests = 0;
    private UnreadPostCounts unreadPostCounts = new UnreadPostCounts();

    public NotificationCountData() {
    }

    public NotificationCountData(NotificationCountPn notificationCountPn) {
        mUnreadMessages = notificationCountPn.getUnreadMessages();
        mPendingFriendRequests = notificationCountPn.getPendingFriendRequests();
        // This may store null; the null checks below then give an empty map and make resets do
        // nothing.
        unreadPostCounts = notificationCountPn.getUnreadPostCounts();
    }

    public void setUnreadMessages(int unreadMessages) {
        mUnreadMessages = unreadMessages;
    }

    public void setmPendingFriendRequests(int mPendingFriendRequests) {
        this.mPendingFriendRequests = mPendingFriendRequests;
    }

    public int getUnreadMessages() {
        return mUnreadMessages;
    }

    public int getmPendingFriendRequests() {
        return mPendingFriendRequests;
    }

    /**
     * When no counts are held, a new empty map comes back instead of null.
     */
    public Map<String, Integer> getUnreadPostsData() {
        if (unreadPostCounts != null) {
            return unreadPostCounts.getData();
        } else {
            return new HashMap<>();
        }
    }

    public void setUnreadPostsData(UnreadPostCounts unreadPostCounts) {
        this.unreadPostCounts = unreadPostCounts;
    }

    public void resetUnreadPostCountsForWall(String wallKey) {
        if (unreadPostCounts != null) {
            unreadPostCounts.resetCount(wallKey);
        }
    }
}
