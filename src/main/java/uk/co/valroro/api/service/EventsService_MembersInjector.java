/*
 * Injects an EventsService by first running the injector for its BaseService superclass, typed on
 * Events and Object, and then setting the API client from a provider; create wires these two
 * together.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Events;

public final class EventsService_MembersInjector implements MembersInjector<EventsService> {
  private final MembersInjector<BaseService<Events, Object>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public EventsService_MembersInjector(
      MembersInjector<BaseService<Events, Object>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(EventsService instance) {
    // A null target raises a NullPointerException before either step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Only the API client is injected; the direction field is left as the constructor set it.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<EventsService> create(
      MembersInjector<BaseService<Events, Object>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new EventsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
