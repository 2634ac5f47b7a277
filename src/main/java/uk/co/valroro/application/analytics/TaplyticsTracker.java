package uk.co.valroro.application.analytics;

import android.app.Application;

import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.User;

/**
 * Taplytics goals: posts, comments and shares of the signed-in user, sent only once the
 * configuration has enabled Taplytics (init).
 */
public class TaplyticsTracker {

    private boolean started;
    private User user;

    public TaplyticsTracker() {
    }

    public void init(Application application) {
        started = true;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void makePost() {
        logGoal("Make Post");
    }

    public void makeComment() {
        logGoal("Make Comment");
    }

    public void sharePost() {
        logGoal("Share Post");
    }

    private void logGoal(String goal) {
        if (started) {
            DebugLog.logPair(goal, user == null ? null : user.getIdString());
        }
    }
}
