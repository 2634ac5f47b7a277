/*
 * Holds the latest NotificationCountData and republishes it through a BehaviorRxSubject after
 * every change. updateCount and replaceCount both store a new object and publish it; the other
 * mutators edit the stored object in place before publishing.
 */
package uk.co.valroro.realtime;

import rx.Observable;

import uk.co.valroro.model.NotificationCountData;
import uk.co.valroro.subject.BehaviorRxSubject;

public class NotificationCountHolder {
    private BehaviorRxSubject<NotificationCountData> subject = new BehaviorRxSubject<>();

    private NotificationCountData count;

    public void updateCount(NotificationCountData count) {

        this.count = count;

        notifyObservers();
    }

    public Observable<NotificationCountData> observeCount() {
        return subject.asObservable();
    }

    @SuppressWarnings("unused")
    public void decrementPendingFriendRequests() {
        // With no count yet, an empty NotificationCountData is created to work on.
        if (count == null) {
            count = new NotificationCountData();
        }

        // Publishes only when the pending count is above zero, so it never goes below zero and an
        // unchanged count is not republished.
        if (count.getmPendingFriendRequests() > 0) {
            count.setmPendingFriendRequests(count.getmPendingFriendRequests() - 1);
            notifyObservers();
        }
    }

    public void replaceCount(NotificationCountData count) {
        this.count = count;
        notifyObservers();
    }

    public void notifyObservers() {
        subject.onNext(count);
    }

    public boolean hasSubscribers() {
        return subject.hasObservers();
    }

    public void resetUnreadPostCounts(String wallName) {
        if (count != null) {
            count.resetUnreadPostCountsForWall(wallName);
        }
        // Observers are notified even when count is null and nothing was reset.
        notifyObservers();
    }
}
