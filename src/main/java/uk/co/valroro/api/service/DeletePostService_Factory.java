/*
 * Builds DeletePostService objects on demand. Each get call constructs a new service and lets the
 * stored members injector set its API client before returning it, so no instance is reused between
 * calls.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DeletePostService_Factory implements Factory<DeletePostService> {
  private final MembersInjector<DeletePostService> membersInjector;

  public DeletePostService_Factory(MembersInjector<DeletePostService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public DeletePostService get() {
    DeletePostService instance = new DeletePostService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DeletePostService> create(
      MembersInjector<DeletePostService> membersInjector) {
    return new DeletePostService_Factory(membersInjector);
  }
}
