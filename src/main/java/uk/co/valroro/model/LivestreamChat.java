/*
 * Holds the heartbeat interval value for a live stream chat, exposed read-only.
 */
package uk.co.valroro.model;

public class LivestreamChat {
    private int heartbeatInterval;

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }
}
