/*
 * Builds UnfriendUserService instances. Each get call creates a fresh service and runs the members
 * injector on it before handing it out, so callers receive one with discipleApi and friendsService
 * set.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class UnfriendUserService_Factory implements Factory<UnfriendUserService> {
  private final dagger.MembersInjector<UnfriendUserService> membersInjector;

  public UnfriendUserService_Factory(dagger.MembersInjector<UnfriendUserService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public UnfriendUserService get() {
    UnfriendUserService service = new UnfriendUserService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<UnfriendUserService> create(
      dagger.MembersInjector<UnfriendUserService> membersInjector) {
    return new UnfriendUserService_Factory(membersInjector);
  }
}
