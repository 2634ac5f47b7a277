/*
 * Records one play of a track: its id and the time, both fixed at construction.
 */
package uk.co.valroro.model;

import org.joda.time.DateTime;

public class TrackPlayEvent {

    private final DateTime recordedAt;
    private final long trackId;

    public TrackPlayEvent(DateTime recordedAt, long trackId) {
        this.recordedAt = recordedAt;
        this.trackId = trackId;
    }
}
