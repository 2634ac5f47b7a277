/*
 * Lets a model report whether it is marked subscriber-only.
 */
package uk.co.valroro.model;

public interface SubscriberOnly {

    boolean isSubscriberOnly();
}
