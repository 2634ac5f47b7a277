/*
 * Supplies EventsService objects: get builds one with the no-argument constructor, which leaves
 * the direction null, then runs the stored members injector on it to set the API client.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class EventsService_Factory implements Factory<EventsService> {
  private final MembersInjector<EventsService> membersInjector;

  public EventsService_Factory(MembersInjector<EventsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public EventsService get() {
    EventsService instance = new EventsService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<EventsService> create(MembersInjector<EventsService> membersInjector) {
    return new EventsService_Factory(membersInjector);
  }
}
