/*
 * Creates DeleteCommentService objects for the dependency graph. Every get call constructs a new
 * service and runs the stored members injector on it before returning, so the API field is filled
 * by the time a caller receives it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DeleteCommentService_Factory implements Factory<DeleteCommentService> {
  private final MembersInjector<DeleteCommentService> membersInjector;

  public DeleteCommentService_Factory(MembersInjector<DeleteCommentService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public DeleteCommentService get() {
    DeleteCommentService instance = new DeleteCommentService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DeleteCommentService> create(
      MembersInjector<DeleteCommentService> membersInjector) {
    return new DeleteCommentService_Factory(membersInjector);
  }
}
