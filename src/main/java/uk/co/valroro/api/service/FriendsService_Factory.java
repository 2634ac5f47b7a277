/*
 * Supplies FriendsService objects. Each get() builds a new instance through the protected
 * no-argument constructor, which this class can reach because it shares the package, and then
 * injects it before returning it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FriendsService_Factory implements Factory<FriendsService> {
  private final MembersInjector<FriendsService> membersInjector;
  
  public FriendsService_Factory(MembersInjector<FriendsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public FriendsService get() {
    // Nothing is kept between calls, so two get() calls produce two independent services.
    FriendsService service = new FriendsService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<FriendsService> create(MembersInjector<FriendsService> membersInjector) {
    return new FriendsService_Factory(membersInjector);
  }
}
