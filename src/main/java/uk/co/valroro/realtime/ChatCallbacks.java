/*
 * Callbacks for chat lifecycle events: joined, error with message text, heartbeat and closed.
 */
package uk.co.valroro.realtime;

public interface ChatCallbacks {
    void onJoined();
    void onError(String error);
    void onHeartbeat();
    void onClosed();
}
