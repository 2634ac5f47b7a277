/*
 * Provides FollowUserService objects. Each get call constructs a new service and runs the stored
 * members injector on it, so the caller always receives a fresh instance with its API client
 * already assigned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FollowUserService_Factory implements Factory<FollowUserService> {
  private final MembersInjector<FollowUserService> membersInjector;

  public FollowUserService_Factory(MembersInjector<FollowUserService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public FollowUserService get() {
    FollowUserService instance = new FollowUserService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUserService> create(
      MembersInjector<FollowUserService> membersInjector) {
    return new FollowUserService_Factory(membersInjector);
  }
}
