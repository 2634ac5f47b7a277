package uk.co.valroro.tracking;

import uk.co.valroro.analytics.EventTracker;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.queue.PlayAccountingTask;
import uk.co.valroro.queue.TrackPlayQueue;

/**
 * Puts every track play on the persistent queue that uploads it to the server.
 */
public class TrackingService implements EventTracker {

    private final TrackPlayQueue queue;

    public TrackingService(TrackPlayQueue queue) {
        this.queue = queue;
    }

    @Override
    public void trackPlay(long trackId) {
        queue.add(new PlayAccountingTask(trackId));
    }

    @Override
    public void trackProgress(long trackId, int positionMs) {
        DebugLog.logPair(trackId, positionMs);
    }
}
