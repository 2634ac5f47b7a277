/*
 * Produces GroupService objects. get() builds a fresh instance, passes it to the members injector
 * to set its fields, and returns it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupService_Factory implements Factory<GroupService> {
  private final MembersInjector<GroupService> membersInjector;
  
  public GroupService_Factory(MembersInjector<GroupService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupService get() {
    // The object is created before the injector runs, since injection writes fields onto an
    // existing instance.
    GroupService service = new GroupService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * create wraps the injector in a new factory.
   */
  public static Factory<GroupService> create(MembersInjector<GroupService> membersInjector) {
    return new GroupService_Factory(membersInjector);
  }
}
