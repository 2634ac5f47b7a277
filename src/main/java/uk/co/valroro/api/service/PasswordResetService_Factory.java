/*
 * Builds a new PasswordResetService on every get() call and injects its fields before returning
 * it. The static create method wraps a members injector, so the factory can be set up without
 * calling its constructor directly.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PasswordResetService_Factory implements Factory<PasswordResetService> {
  private final MembersInjector<PasswordResetService> membersInjector;

  public PasswordResetService_Factory(MembersInjector<PasswordResetService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PasswordResetService get() {
    PasswordResetService service = new PasswordResetService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<PasswordResetService> create(
      MembersInjector<PasswordResetService> membersInjector) {
    return new PasswordResetService_Factory(membersInjector);
  }
}
