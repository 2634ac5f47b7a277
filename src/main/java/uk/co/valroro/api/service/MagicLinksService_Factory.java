/*
 * Makes MagicLinksService objects: get() builds one with the default constructor and passes it to
 * the members injector, which sets discipleApi and context, so every call returns a separate,
 * injected instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MagicLinksService_Factory implements Factory<MagicLinksService> {
  private final MembersInjector<MagicLinksService> membersInjector;

  public MagicLinksService_Factory(MembersInjector<MagicLinksService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public MagicLinksService get() {
    MagicLinksService instance = new MagicLinksService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MagicLinksService> create(
      MembersInjector<MagicLinksService> membersInjector) {
    return new MagicLinksService_Factory(membersInjector);
  }
}
