/*
 * Dagger factory for UserSessionTracker: each get or create makes a new instance with the
 * no-argument constructor and passes it to the members injector before returning it.
 */
package uk.co.valroro.application.analytics;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SubscriptionAnalyticsFactory implements Factory<UserSessionTracker> {
  private final MembersInjector<UserSessionTracker> membersInjector;

  public SubscriptionAnalyticsFactory(
      MembersInjector<UserSessionTracker> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public UserSessionTracker get() {
    return create();
  }

  public UserSessionTracker create() {
    UserSessionTracker instance = new UserSessionTracker();
    // The instance is returned only after injection, so callers receive it with its injected
    // fields already assigned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<UserSessionTracker> create(
      MembersInjector<UserSessionTracker> membersInjector) {
    return new SubscriptionAnalyticsFactory(membersInjector);
  }
}
