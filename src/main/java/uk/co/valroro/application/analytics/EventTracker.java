/*
 * Sink for named events with properties and for named running counts.
 */
package uk.co.valroro.application.analytics;

import java.util.Map;

public interface EventTracker {
    void trackEvent(String event, Map<String, Object> props);

    void trackCount(String event, int count);


}
