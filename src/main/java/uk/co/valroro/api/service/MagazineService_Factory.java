/*
 * Produces MagazineService objects. get() calls the protected no-argument constructor, reachable
 * from this same-package class. It then injects discipleApi and context through the members
 * injector before returning the new instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MagazineService_Factory implements Factory<MagazineService> {
  private final MembersInjector<MagazineService> membersInjector;

  public MagazineService_Factory(MembersInjector<MagazineService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public MagazineService get() {
    MagazineService instance = new MagazineService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MagazineService> create(
      MembersInjector<MagazineService> membersInjector) {
    return new MagazineService_Factory(membersInjector);
  }
}
