/*
 * Produces GroupJoinService objects. get() constructs a new instance and passes it through the
 * members injector, so nothing is shared between calls.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupJoinService_Factory implements Factory<GroupJoinService> {
  private final MembersInjector<GroupJoinService> membersInjector;
  
  public GroupJoinService_Factory(MembersInjector<GroupJoinService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupJoinService get() {
    // Each call builds a fresh service; no instance is kept for later calls.
    GroupJoinService service = new GroupJoinService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * create simply wraps the injector in a new factory.
   */
  public static Factory<GroupJoinService> create(MembersInjector<GroupJoinService> membersInjector) {
    return new GroupJoinService_Factory(membersInjector);
  }
}
