/*
 * Caches the latest NotificationCountData that notificationCountHolder emits, but only between
 * onForegrounded and onBackgrounded. The first call starts a single subscription whose callback
 * overwrites the cache, and the second call ends it. getNotificationCountData returns the last
 * cached value: null before any emission, and still set after backgrounding.
 */
package uk.co.valroro.deeplink;

import uk.co.valroro.model.NotificationCountData;
import uk.co.valroro.realtime.NotificationCountHolder;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Keeps the latest notification counts for the drawer badges while the app is in the foreground.
 */
public class DeepLinkHandler {

    /**
     * Must be set before onForegrounded is called, because that method uses it without a null
     * check.
     */
    public NotificationCountHolder notificationCountHolder;

    private NotificationCountData notificationCountData;
    private Subscription countSubscription;

    public NotificationCountData getNotificationCountData() {
        return notificationCountData;
    }

    public void onForegrounded() {
        // Stops a second subscription from starting if onForegrounded runs twice in a row.
        if (countSubscription == null) {
            countSubscription = notificationCountHolder.observeCount().subscribe(new Action1<NotificationCountData>() {
                @Override
                public void call(NotificationCountData count) {
                    notificationCountData = count;
                }
            });
        }
    }

    public void onBackgrounded() {
        if (countSubscription != null) {
            countSubscription.unsubscribe();
            // Cleared so that the next onForegrounded subscribes again.
            countSubscription = null;
        }
    }
}
