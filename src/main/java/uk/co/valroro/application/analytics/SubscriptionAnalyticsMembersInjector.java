/*
 * Injects an EventTracker and a SubscriptionStatusManager into the tracker and
 * subscriptionStatusManager fields of a UserSessionTracker, taking a value from each provider on
 * every injection. Its injectMembers matches the injector type that SubscriptionAnalyticsFactory
 * applies right after construction.
 */
package uk.co.valroro.application.analytics;

import dagger.MembersInjector;

import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class SubscriptionAnalyticsMembersInjector implements MembersInjector<UserSessionTracker> {
  private final javax.inject.Provider<EventTracker> tracker;
  private final javax.inject.Provider<SubscriptionStatusManager> subscriptionService;

  public SubscriptionAnalyticsMembersInjector(
      javax.inject.Provider<EventTracker> tracker,
      javax.inject.Provider<SubscriptionStatusManager> subscriptionService) {
    // These asserts reject null providers only when assertions are enabled.
    assert tracker != null;
    this.tracker = tracker;
    assert subscriptionService != null;
    this.subscriptionService = subscriptionService;
  }

  @Override
  public void injectMembers(UserSessionTracker instance) {
    // A null instance throws NullPointerException with a message before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = tracker.get();
    instance.subscriptionStatusManager = subscriptionService.get();
  }

  public static MembersInjector<UserSessionTracker> create(
      javax.inject.Provider<EventTracker> tracker,
      javax.inject.Provider<SubscriptionStatusManager> subscriptionService) {
    return new SubscriptionAnalyticsMembersInjector(tracker, subscriptionService);
  }
}
