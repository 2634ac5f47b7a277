/*
 * Yields a new IgnoreFriendRequestService on each get call: the object is built with its
 * no-argument constructor, its discipleApi and inherited fields are filled by the stored members
 * injector, and it is then returned.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class IgnoreFriendRequestService_Factory implements Factory<IgnoreFriendRequestService> {
  private final MembersInjector<IgnoreFriendRequestService> membersInjector;

  public IgnoreFriendRequestService_Factory(MembersInjector<IgnoreFriendRequestService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public IgnoreFriendRequestService get() {
    IgnoreFriendRequestService instance = new IgnoreFriendRequestService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<IgnoreFriendRequestService> create(MembersInjector<IgnoreFriendRequestService> membersInjector) {
    return new IgnoreFriendRequestService_Factory(membersInjector);
  }
}
