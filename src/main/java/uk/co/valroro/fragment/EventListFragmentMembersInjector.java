/*
 * Fills the injectable fields of an EventListFragment: the inherited ones through the base list
 * injector, then feedService from its provider.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.EventsService;
import uk.co.valroro.model.Event;

public final class EventListFragmentMembersInjector implements MembersInjector<EventListFragment> {
  private final MembersInjector<BaseListFragment<Event>> membersInjector;

  private final Provider<EventsService> eventsServiceProvider;

  public EventListFragmentMembersInjector(
      MembersInjector<BaseListFragment<Event>> membersInjector,
      Provider<EventsService> eventsServiceProvider) {
    // These checks run only when Java assertions are enabled; otherwise null arguments are stored
    // as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert eventsServiceProvider != null;
    this.eventsServiceProvider = eventsServiceProvider;
  }

  @Override
  public void injectMembers(EventListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set first, then feedService, from a new provider.get() call on each
    // injection.
    membersInjector.injectMembers(instance);
    instance.feedService = eventsServiceProvider.get();
  }

  public static MembersInjector<EventListFragment> create(
      MembersInjector<BaseListFragment<Event>> membersInjector,
      Provider<EventsService> eventsServiceProvider) {
    return new EventListFragmentMembersInjector(membersInjector, eventsServiceProvider);
  }
}
