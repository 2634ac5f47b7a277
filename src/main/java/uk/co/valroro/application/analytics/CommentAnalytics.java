/*
 * Reports each live-section comment to the EventTracker as one event carrying the stream ID when
 * known, then adds 1 to a running comment count.
 */
package uk.co.valroro.application.analytics;

import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.logging.DebugLog;

public class CommentAnalytics {

    private EventTracker tracker;

    public CommentAnalytics(EventTracker tracker) {
        this.tracker = tracker;
    }

    public void trackComment(String streamId) {
        DebugLog.logEmpty();
        Map<String, Object> props = new HashMap<>();
        if (streamId != null) {
            props.put("Stream ID", streamId);
        }
        tracker.trackEvent("Make Comment in Live Section", props);
        tracker.trackCount("Total Comments in Live Section", 1);

    }

}
