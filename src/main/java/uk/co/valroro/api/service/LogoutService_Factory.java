/*
 * Creates LogoutService instances on demand: get() uses the implicit default constructor, then
 * applies the members injector so discipleApi is set; each call yields a separate object.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LogoutService_Factory implements Factory<LogoutService> {
  private final MembersInjector<LogoutService> membersInjector;

  public LogoutService_Factory(MembersInjector<LogoutService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LogoutService get() {
    LogoutService instance = new LogoutService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LogoutService> create(
      MembersInjector<LogoutService> membersInjector) {
    return new LogoutService_Factory(membersInjector);
  }
}
