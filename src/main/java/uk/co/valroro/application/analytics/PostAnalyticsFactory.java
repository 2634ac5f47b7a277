/*
 * Dagger factory that makes a PostAnalytics in two steps: it constructs the instance with an
 * EventTracker from the provider, then hands it to the members injector to fill its remaining
 * fields.
 */
package uk.co.valroro.application.analytics;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PostAnalyticsFactory implements Factory<PostAnalytics> {
  private final MembersInjector<PostAnalytics> membersInjector;
  private final javax.inject.Provider<EventTracker> provider;

  public PostAnalyticsFactory(
      MembersInjector<PostAnalytics> membersInjector, javax.inject.Provider<EventTracker> provider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PostAnalytics get() {
    return create();
  }

  public PostAnalytics create() {
    PostAnalytics instance = new PostAnalytics(provider.get());
    // Injection must follow construction; it also reassigns tracker, so the injector's tracker
    // provider decides the final tracker.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PostAnalytics> create(
      MembersInjector<PostAnalytics> membersInjector, javax.inject.Provider<EventTracker> provider) {
    return new PostAnalyticsFactory(membersInjector, provider);
  }
}
