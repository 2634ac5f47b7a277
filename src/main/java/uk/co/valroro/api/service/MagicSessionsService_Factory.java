/*
 * Delivers MagicSessionsService objects. get() constructs one with the default constructor, then
 * has the members injector set discipleApi, context and userAccountService. Each call hands back a
 * new object ready for doWork.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MagicSessionsService_Factory implements Factory<MagicSessionsService> {
  private final MembersInjector<MagicSessionsService> membersInjector;

  public MagicSessionsService_Factory(MembersInjector<MagicSessionsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public MagicSessionsService get() {
    MagicSessionsService instance = new MagicSessionsService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MagicSessionsService> create(
      MembersInjector<MagicSessionsService> membersInjector) {
    return new MagicSessionsService_Factory(membersInjector);
  }
}
