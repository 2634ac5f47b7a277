/*
 * Single-action event callback; fire sends whatever the implementation tracks.
 */
package uk.co.valroro.application.analytics;

public interface Event2 {
    void fire();
}
