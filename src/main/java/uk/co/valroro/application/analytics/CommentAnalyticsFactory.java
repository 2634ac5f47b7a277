/*
 * Dagger factory that builds a new CommentAnalytics on every get or create call, each with an
 * EventTracker taken from the provider at that moment; the static create wraps a provider in a new
 * factory.
 */
package uk.co.valroro.application.analytics;

import dagger.internal.Factory;

public final class CommentAnalyticsFactory implements Factory<CommentAnalytics> {
  private final javax.inject.Provider<EventTracker> tracker;

  public CommentAnalyticsFactory(javax.inject.Provider<EventTracker> tracker) {
    assert tracker != null;
    this.tracker = tracker;
  }

  @Override
  public CommentAnalytics get() {
    return create();
  }

  public CommentAnalytics create() {
    return new CommentAnalytics(tracker.get());
  }

  public static Factory<CommentAnalytics> create(javax.inject.Provider<EventTracker> tracker) {
    return new CommentAnalyticsFactory(tracker);
  }
}
