/*
 * Builds ArchiveItemsService instances for Dagger. get creates the service through its protected
 * constructor and then runs the members injector on it, so every instance handed out has its API
 * client set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ArchiveItemsService_Factory implements Factory<ArchiveItemsService> {
  private final MembersInjector<ArchiveItemsService> membersInjector;

  public ArchiveItemsService_Factory(MembersInjector<ArchiveItemsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ArchiveItemsService get() {
    ArchiveItemsService service = new ArchiveItemsService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * Static entry point that wraps the given injector in a new factory.
   */
  public static Factory<ArchiveItemsService> create(
      MembersInjector<ArchiveItemsService> membersInjector) {
    return new ArchiveItemsService_Factory(membersInjector);
  }
}
