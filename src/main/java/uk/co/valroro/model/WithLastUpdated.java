/*
 * Contract for models that report when they were last updated, as a Joda DateTime.
 */
package uk.co.valroro.model;

import org.joda.time.DateTime;

public interface WithLastUpdated {
    DateTime getLastUpdated();
}
