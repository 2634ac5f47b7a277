/*
 * Builds UpdateUserAccountService instances. Each get call creates one through the protected
 * constructor, which is reachable from this same-package factory, and injects it before returning,
 * so discipleApi and userHelper are set.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class UpdateUserAccountService_Factory implements Factory<UpdateUserAccountService> {
  private final dagger.MembersInjector<UpdateUserAccountService> membersInjector;

  public UpdateUserAccountService_Factory(dagger.MembersInjector<UpdateUserAccountService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public UpdateUserAccountService get() {
    UpdateUserAccountService service = new UpdateUserAccountService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<UpdateUserAccountService> create(
      dagger.MembersInjector<UpdateUserAccountService> membersInjector) {
    return new UpdateUserAccountService_Factory(membersInjector);
  }
}
