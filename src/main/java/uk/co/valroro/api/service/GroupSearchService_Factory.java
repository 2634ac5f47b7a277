/*
 * Supplies GroupSearchService objects. Each get() constructs a new instance and runs the members
 * injector on it before returning, so no two calls share a service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupSearchService_Factory implements Factory<GroupSearchService> {
  private final MembersInjector<GroupSearchService> membersInjector;
  
  public GroupSearchService_Factory(MembersInjector<GroupSearchService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupSearchService get() {
    // The instance is created before injection because the injector only writes fields and does
    // not create the object.
    GroupSearchService service = new GroupSearchService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * create wraps the injector in a new factory.
   */
  public static Factory<GroupSearchService> create(MembersInjector<GroupSearchService> membersInjector) {
    return new GroupSearchService_Factory(membersInjector);
  }
}
