/*
 * Builds GroupMembersService objects. Each get() calls the no-argument constructor and then lets
 * the members injector fill the new object's fields, so callers always receive a separate,
 * injected service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupMembersService_Factory implements Factory<GroupMembersService> {
  private final MembersInjector<GroupMembersService> membersInjector;
  
  public GroupMembersService_Factory(MembersInjector<GroupMembersService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupMembersService get() {
    // Construction has to come first, because injection needs an existing object to write into.
    GroupMembersService service = new GroupMembersService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * create only wraps the injector in a new factory.
   */
  public static Factory<GroupMembersService> create(MembersInjector<GroupMembersService> membersInjector) {
    return new GroupMembersService_Factory(membersInjector);
  }
}
