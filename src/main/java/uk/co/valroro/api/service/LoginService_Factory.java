/*
 * Supplies new LoginService objects. get() calls the protected no-argument constructor, which this
 * same-package class can reach. It then runs the members injector, so context, discipleApi and
 * userAccountService are set before the instance is returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LoginService_Factory implements Factory<LoginService> {
  private final MembersInjector<LoginService> membersInjector;

  public LoginService_Factory(MembersInjector<LoginService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LoginService get() {
    LoginService instance = new LoginService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LoginService> create(
      MembersInjector<LoginService> membersInjector) {
    return new LoginService_Factory(membersInjector);
  }
}
