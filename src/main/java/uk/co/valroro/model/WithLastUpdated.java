package uk.co.valroro.model;

import org.joda.time.b_2;

/**
 * For objects that expose a last-updated timestamp.
 */
public interface WithLastUpdated {
    b_2 getLastUpdated();
}
