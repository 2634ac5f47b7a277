package uk.co.valroro.model;

/**
 * Wraps a single event.
 */
public class EventWrapper {
    protected Event event;

    public Event getEvent() {
        return event;
    }
}
