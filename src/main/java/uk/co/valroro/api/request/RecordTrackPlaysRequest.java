package uk.co.valroro.api.request;

import uk.co.valroro.model.TrackPlayEvent;

public class RecordTrackPlaysRequest {

    /**
     * The whole batch of play events is sent in one request.
     */
    private final TrackPlayEvent[] events;

    public RecordTrackPlaysRequest(TrackPlayEvent[] events) {
        this.events = events;
    }
}
