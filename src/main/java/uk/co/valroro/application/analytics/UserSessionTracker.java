package uk.co.valroro.application.analytics;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.subscription.SubscriptionStatusManager;

/**
 * Follows the app's foreground sessions from the activities' pauses and resumes, and reports the
 * features the user opens.
 */
public class UserSessionTracker {

    /**
     * A pause longer than this counts as a stay in the background.
     */
    private static final long BACKGROUND_MILLIS = 2000;

    EventTracker tracker;
    SubscriptionStatusManager subscriptionStatusManager;

    private long pausedAt = -1;

    public UserSessionTracker() {
    }

    public void activityPaused(Activity activity) {
        pausedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Returns true when the app comes to the foreground: on its first resume, and after it stayed
     * in the background for more than BACKGROUND_MILLIS; false when one activity follows another.
     */
    public boolean activityResumed(Activity activity) {
        boolean cameBack = pausedAt < 0 || SystemClock.elapsedRealtime() - pausedAt > BACKGROUND_MILLIS;
        pausedAt = -1;
        return cameBack;
    }

    public void notifyFeature(String feature) {
        Map<String, Object> props = new HashMap<>();
        props.put("Feature", feature);
        props.put("Subscribed", subscriptionStatusManager.isSubscribed());
        tracker.trackEvent("Open Feature", props);
    }

    public void notifyEmailConfirmationDialogSpawned() {
        tracker.trackEvent("Show Email Confirmation Dialog", new HashMap<String, Object>());
    }
}
