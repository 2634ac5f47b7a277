/*
 * Fills an EventViewFragment's fields: the inherited ones through the BaseFragment injector, then
 * eventManager from the analytics provider.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.application.analytics.AppAnalytics;

public final class EventViewFragmentMembersInjector implements MembersInjector<EventViewFragment> {
  private final MembersInjector<BaseFragment> membersInjector;

  private final Provider<AppAnalytics> analyticsProvider;

  public EventViewFragmentMembersInjector(
      MembersInjector<BaseFragment> membersInjector, Provider<AppAnalytics> analyticsProvider) {
    // These checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(EventViewFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // The analytics provider fills the field named eventManager, and each injection calls get()
    // again.
    instance.eventManager = analyticsProvider.get();
  }

  public static MembersInjector<EventViewFragment> create(
      MembersInjector<BaseFragment> membersInjector, Provider<AppAnalytics> analyticsProvider) {
    return new EventViewFragmentMembersInjector(membersInjector, analyticsProvider);
  }
}
