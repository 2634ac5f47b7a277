/*
 * Builds AcceptFriendRequestService instances for Dagger. get calls the protected constructor and
 * then has the members injector fill in the injected fields before it returns the object. As a
 * result, every service handed out has its dependencies set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AcceptFriendRequestService_Factory implements Factory<AcceptFriendRequestService> {
  private final MembersInjector<AcceptFriendRequestService> membersInjector;

  public AcceptFriendRequestService_Factory(
      MembersInjector<AcceptFriendRequestService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public AcceptFriendRequestService get() {
    AcceptFriendRequestService service = new AcceptFriendRequestService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * Static entry point that wraps the given injector in a new factory.
   */
  public static Factory<AcceptFriendRequestService> create(
      MembersInjector<AcceptFriendRequestService> membersInjector) {
    return new AcceptFriendRequestService_Factory(membersInjector);
  }
}
