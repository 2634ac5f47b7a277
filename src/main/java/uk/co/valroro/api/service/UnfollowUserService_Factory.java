/*
 * Builds UnfollowUserService instances on demand. Each get call makes a new service with the
 * no-argument constructor and passes it through the members injector before returning it, so a
 * returned service already has its fields set.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class UnfollowUserService_Factory implements Factory<UnfollowUserService> {
  private final dagger.MembersInjector<UnfollowUserService> membersInjector;

  public UnfollowUserService_Factory(dagger.MembersInjector<UnfollowUserService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public UnfollowUserService get() {
    UnfollowUserService service = new UnfollowUserService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<UnfollowUserService> create(
      dagger.MembersInjector<UnfollowUserService> membersInjector) {
    return new UnfollowUserService_Factory(membersInjector);
  }
}
