/*
 * Builds ArchiveAllContentService instances for Dagger. get creates the service through its
 * protected constructor and then runs the members injector on it. Every instance handed out
 * therefore has its API client set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ArchiveAllContentService_Factory implements Factory<ArchiveAllContentService> {
  private final MembersInjector<ArchiveAllContentService> membersInjector;

  public ArchiveAllContentService_Factory(
      MembersInjector<ArchiveAllContentService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ArchiveAllContentService get() {
    // Construction and injection happen together here, so no caller sees a service whose fields
    // are unset.
    ArchiveAllContentService service = new ArchiveAllContentService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<ArchiveAllContentService> create(
      MembersInjector<ArchiveAllContentService> membersInjector) {
    return new ArchiveAllContentService_Factory(membersInjector);
  }
}
