/*
 * Builds UserAccountService instances. Each get call constructs a new one, which sets up its
 * BehaviorSubject, then runs the members injector on it before returning it.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class UserAccountService_Factory implements Factory<UserAccountService> {
  private final dagger.MembersInjector<UserAccountService> membersInjector;

  public UserAccountService_Factory(dagger.MembersInjector<UserAccountService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public UserAccountService get() {
    UserAccountService service = new UserAccountService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<UserAccountService> create(
      dagger.MembersInjector<UserAccountService> membersInjector) {
    return new UserAccountService_Factory(membersInjector);
  }
}
