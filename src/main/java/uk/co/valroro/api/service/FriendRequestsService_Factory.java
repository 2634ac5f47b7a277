/*
 * Builds FriendRequestsService objects on request. Each get() calls the no-argument constructor
 * and then passes the new object to the stored members injector, so every call returns a separate,
 * fully injected service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FriendRequestsService_Factory implements Factory<FriendRequestsService> {
  private final MembersInjector<FriendRequestsService> membersInjector;
  
  public FriendRequestsService_Factory(MembersInjector<FriendRequestsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public FriendRequestsService get() {
    // The object must exist before injection, because the injector writes fields onto an instance
    // and does not create one.
    FriendRequestsService service = new FriendRequestsService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<FriendRequestsService> create(MembersInjector<FriendRequestsService> membersInjector) {
    return new FriendRequestsService_Factory(membersInjector);
  }
}
