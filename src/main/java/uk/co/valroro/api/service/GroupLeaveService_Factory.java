/*
 * Returns a new GroupLeaveService on every get(). The instance is constructed first and then
 * handed to the members injector, which sets its fields before the service is returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupLeaveService_Factory implements Factory<GroupLeaveService> {
  private final MembersInjector<GroupLeaveService> membersInjector;
  
  public GroupLeaveService_Factory(MembersInjector<GroupLeaveService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupLeaveService get() {
    // The object must exist before the injector can write its fields.
    GroupLeaveService service = new GroupLeaveService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * create wraps the injector in a new factory.
   */
  public static Factory<GroupLeaveService> create(MembersInjector<GroupLeaveService> membersInjector) {
    return new GroupLeaveService_Factory(membersInjector);
  }
}
