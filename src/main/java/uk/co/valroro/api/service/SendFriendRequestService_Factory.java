/*
 * Supplies SendFriendRequestService instances. get() builds a new object with the default
 * constructor, then lets the members injector fill its API field and its inherited BaseService
 * fields before returning it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SendFriendRequestService_Factory implements Factory<SendFriendRequestService> {
  private final MembersInjector<SendFriendRequestService> membersInjector;

  public SendFriendRequestService_Factory(MembersInjector<SendFriendRequestService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SendFriendRequestService get() {
    SendFriendRequestService instance = new SendFriendRequestService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SendFriendRequestService> create(MembersInjector<SendFriendRequestService> membersInjector) {
    return new SendFriendRequestService_Factory(membersInjector);
  }
}
