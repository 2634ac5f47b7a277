package uk.co.valroro.model;

import org.joda.time.b_2;

/**
 * Records one play of a track at a given time; no getters are defined here.
 */
public class TrackPlayEvent {

    private final b_2 recordedAt;
    private final long trackId;

    public TrackPlayEvent(b_2 recordedAt, long trackId) {
        this.recordedAt = recordedAt;
        this.trackId = trackId;
    }
}
