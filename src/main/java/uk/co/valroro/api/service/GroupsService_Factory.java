/*
 * Creates GroupsService objects. Each get() constructs a new instance and injects it with the
 * stored members injector before returning it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupsService_Factory implements Factory<GroupsService> {
  private final MembersInjector<GroupsService> membersInjector;
  
  public GroupsService_Factory(MembersInjector<GroupsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupsService get() {
    // Construction precedes injection because the injector needs an object to write fields into.
    GroupsService service = new GroupsService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * create wraps the injector in a new factory.
   */
  public static Factory<GroupsService> create(MembersInjector<GroupsService> membersInjector) {
    return new GroupsService_Factory(membersInjector);
  }
}
