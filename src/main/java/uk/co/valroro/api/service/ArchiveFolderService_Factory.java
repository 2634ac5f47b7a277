/*
 * Builds ArchiveFolderService instances for Dagger. get creates the service through its protected
 * constructor and then runs the members injector on it, so every instance handed out has its API
 * client set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ArchiveFolderService_Factory implements Factory<ArchiveFolderService> {
  private final MembersInjector<ArchiveFolderService> membersInjector;

  public ArchiveFolderService_Factory(MembersInjector<ArchiveFolderService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ArchiveFolderService get() {
    ArchiveFolderService service = new ArchiveFolderService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * Static entry point that wraps the given injector in a new factory.
   */
  public static Factory<ArchiveFolderService> create(
      MembersInjector<ArchiveFolderService> membersInjector) {
    return new ArchiveFolderService_Factory(membersInjector);
  }
}
