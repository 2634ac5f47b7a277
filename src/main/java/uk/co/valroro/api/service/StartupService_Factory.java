/*
 * Produces StartupService objects. get() calls the protected constructor, then runs the members
 * injector before returning, so each call yields a new, filled-in service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class StartupService_Factory implements Factory<StartupService> {
  private final MembersInjector<StartupService> membersInjector;

  public StartupService_Factory(MembersInjector<StartupService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public StartupService get() {
    StartupService instance = new StartupService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<StartupService> create(MembersInjector<StartupService> membersInjector) {
    return new StartupService_Factory(membersInjector);
  }
}
