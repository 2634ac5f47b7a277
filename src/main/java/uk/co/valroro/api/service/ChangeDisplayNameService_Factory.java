/*
 * Builds ChangeDisplayNameService objects on demand. Each get call constructs a new instance with
 * the no-argument constructor and injects its fields before returning it, so callers always
 * receive a fully injected service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ChangeDisplayNameService_Factory implements Factory<ChangeDisplayNameService> {
  private final MembersInjector<ChangeDisplayNameService> membersInjector;

  public ChangeDisplayNameService_Factory(MembersInjector<ChangeDisplayNameService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ChangeDisplayNameService get() {
    ChangeDisplayNameService instance = new ChangeDisplayNameService();
    // Injection comes before return, so the caller never holds an instance with unset fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChangeDisplayNameService> create(MembersInjector<ChangeDisplayNameService> membersInjector) {
    return new ChangeDisplayNameService_Factory(membersInjector);
  }
}
