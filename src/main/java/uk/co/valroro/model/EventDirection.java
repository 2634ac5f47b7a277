/*
 * Plain enum with two constants, FUTURE and PAST.
 */
package uk.co.valroro.model;

public enum EventDirection {
    FUTURE,
    PAST
}
