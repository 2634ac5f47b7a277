/*
 * Each get call returns a fresh IgnoreUserService: the protected constructor, reachable from this
 * package, creates it, and the members injector then assigns its api field before it is returned.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class IgnoreUserService_Factory implements Factory<IgnoreUserService> {
  private final MembersInjector<IgnoreUserService> membersInjector;

  public IgnoreUserService_Factory(MembersInjector<IgnoreUserService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public IgnoreUserService get() {
    IgnoreUserService instance = new IgnoreUserService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<IgnoreUserService> create(MembersInjector<IgnoreUserService> membersInjector) {
    return new IgnoreUserService_Factory(membersInjector);
  }
}
