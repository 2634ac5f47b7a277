/*
 * Creates SearchPeopleService objects on demand. Each get() call builds a new instance and runs
 * the members injector on it, so discipleApi and userHelper are set before it is returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SearchPeopleService_Factory implements Factory<SearchPeopleService> {
  private final MembersInjector<SearchPeopleService> membersInjector;

  public SearchPeopleService_Factory(MembersInjector<SearchPeopleService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SearchPeopleService get() {
    SearchPeopleService instance = new SearchPeopleService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SearchPeopleService> create(MembersInjector<SearchPeopleService> membersInjector) {
    return new SearchPeopleService_Factory(membersInjector);
  }
}
