package uk.co.valroro.analytics;

/**
 * Records what the music player plays, for the artist's play accounting.
 */
public interface EventTracker {

    void trackPlay(long trackId);

    void trackProgress(long trackId, int positionMs);
}
