package uk.co.valroro.tracking;

import uk.co.valroro.queue.TrackPlayQueue;

/**
 * Holds the queue of track plays that are still to be accounted to the server.
 */
public class TrackingService {

    private final TrackPlayQueue queue;

    public TrackingService(TrackPlayQueue queue) {
        this.queue = queue;
    }
}
