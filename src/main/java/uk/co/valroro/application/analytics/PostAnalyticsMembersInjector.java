/*
 * Fills the package-private tracker, analyticsService and session fields of an existing
 * PostAnalytics, asking each provider for a value on every injection. The static create builds an
 * injector from three providers.
 */
package uk.co.valroro.application.analytics;

import dagger.MembersInjector;

import uk.co.valroro.api.service.DiscipleAnalyticsService;

public final class PostAnalyticsMembersInjector implements MembersInjector<PostAnalytics> {
  private final javax.inject.Provider<EventTracker> tracker;
  private final javax.inject.Provider<DiscipleAnalyticsService> analyticsService;
  private final javax.inject.Provider<TaplyticsTracker> session;

  public PostAnalyticsMembersInjector(
      javax.inject.Provider<EventTracker> tracker,
      javax.inject.Provider<DiscipleAnalyticsService> analyticsService,
      javax.inject.Provider<TaplyticsTracker> session) {
    // These asserts reject null providers only when assertions are enabled.
    assert tracker != null;
    this.tracker = tracker;
    assert analyticsService != null;
    this.analyticsService = analyticsService;
    assert session != null;
    this.session = session;
  }

  @Override
  public void injectMembers(PostAnalytics instance) {
    // A null instance fails at once with a message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites whatever tracker the PostAnalytics constructor set.
    instance.tracker = tracker.get();
    instance.analyticsService = analyticsService.get();
    instance.session = session.get();
  }

  public static MembersInjector<PostAnalytics> create(
      javax.inject.Provider<EventTracker> tracker,
      javax.inject.Provider<DiscipleAnalyticsService> analyticsService,
      javax.inject.Provider<TaplyticsTracker> session) {
    return new PostAnalyticsMembersInjector(tracker, analyticsService, session);
  }
}
