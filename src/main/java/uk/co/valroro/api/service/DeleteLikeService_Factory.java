/*
 * Supplies DeleteLikeService objects. Each get call creates one with the implicit no-argument
 * constructor and runs the stored members injector on it before returning, so the API field is set
 * on every instance handed out.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DeleteLikeService_Factory implements Factory<DeleteLikeService> {
  private final MembersInjector<DeleteLikeService> membersInjector;

  public DeleteLikeService_Factory(MembersInjector<DeleteLikeService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public DeleteLikeService get() {
    DeleteLikeService instance = new DeleteLikeService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DeleteLikeService> create(
      MembersInjector<DeleteLikeService> membersInjector) {
    return new DeleteLikeService_Factory(membersInjector);
  }
}
