/*
 * Supplies RetrieveNotificationsBlocksService instances. Each get() call constructs a new one
 * through the protected no-arg constructor, which is reachable because this class sits in the same
 * package. It then passes the instance to the stored members injector so discipleApi is set before
 * the object is returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RetrieveNotificationsBlocksService_Factory implements Factory<RetrieveNotificationsBlocksService> {
  private final MembersInjector<RetrieveNotificationsBlocksService> retrieveNotificationsBlocksServiceMembersInjector;

  public RetrieveNotificationsBlocksService_Factory(
      MembersInjector<RetrieveNotificationsBlocksService> retrieveNotificationsBlocksServiceMembersInjector) {
    this.retrieveNotificationsBlocksServiceMembersInjector = retrieveNotificationsBlocksServiceMembersInjector;
  }

  @Override
  public RetrieveNotificationsBlocksService get() {
    RetrieveNotificationsBlocksService service = new RetrieveNotificationsBlocksService();
    retrieveNotificationsBlocksServiceMembersInjector.injectMembers(service);
    return service;
  }

  /**
   * Static creator that just wraps the given injector in a new factory.
   */
  public static Factory<RetrieveNotificationsBlocksService> create(
      MembersInjector<RetrieveNotificationsBlocksService> retrieveNotificationsBlocksServiceMembersInjector) {
    return new RetrieveNotificationsBlocksService_Factory(retrieveNotificationsBlocksServiceMembersInjector);
  }
}
