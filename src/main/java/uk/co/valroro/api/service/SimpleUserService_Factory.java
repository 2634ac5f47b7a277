/*
 * Produces SimpleUserService objects. Each get() builds a new one and runs the members injector on
 * it, so discipleApi is set before the service is returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SimpleUserService_Factory implements Factory<SimpleUserService> {
  private final MembersInjector<SimpleUserService> membersInjector;

  public SimpleUserService_Factory(MembersInjector<SimpleUserService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SimpleUserService get() {
    SimpleUserService instance = new SimpleUserService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SimpleUserService> create(MembersInjector<SimpleUserService> membersInjector) {
    return new SimpleUserService_Factory(membersInjector);
  }
}
