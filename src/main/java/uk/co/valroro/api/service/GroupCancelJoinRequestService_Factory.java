/*
 * Creates GroupCancelJoinRequestService objects. Each get() builds a new instance with the
 * no-argument constructor and runs the stored members injector on it, so callers receive a
 * separate service with its fields already set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupCancelJoinRequestService_Factory implements Factory<GroupCancelJoinRequestService> {
  private final MembersInjector<GroupCancelJoinRequestService> membersInjector;
  
  public GroupCancelJoinRequestService_Factory(MembersInjector<GroupCancelJoinRequestService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupCancelJoinRequestService get() {
    // Construction comes before injection because the injector writes fields onto an existing
    // object.
    GroupCancelJoinRequestService service = new GroupCancelJoinRequestService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * create is a static convenience that simply wraps the injector in a new factory.
   */
  public static Factory<GroupCancelJoinRequestService> create(MembersInjector<GroupCancelJoinRequestService> membersInjector) {
    return new GroupCancelJoinRequestService_Factory(membersInjector);
  }
}
