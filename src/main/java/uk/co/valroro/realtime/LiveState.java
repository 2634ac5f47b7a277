package uk.co.valroro.realtime;

/**
 * Live state holds states of currently
 * live stream
 */
public enum LiveState {
    /**
     * No live stream, or no control message within the timeout.
     */
    OFF,
    STANDBY,
    LIVE
}
