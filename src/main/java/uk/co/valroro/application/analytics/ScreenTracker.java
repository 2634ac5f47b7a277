package uk.co.valroro.application.analytics;

/**
 * Screen-view tracking; the module binds an empty one, built after the global Analytics tracker.
 */
public interface ScreenTracker {
}
