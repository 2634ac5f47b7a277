/*
 * Declares a single accessor through which implementers hand out a SubscriptionManager.
 */
package uk.co.valroro.activity;

import uk.co.valroro.subscription.SubscriptionManager;

public interface SubscriptionProvider {

    SubscriptionManager getSubscription();
}
