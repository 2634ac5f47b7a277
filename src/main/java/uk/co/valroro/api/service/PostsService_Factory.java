/*
 * Creates a new PostsService on every get() call and runs the members injector on it before
 * returning it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PostsService_Factory implements Factory<PostsService> {
  private final MembersInjector<PostsService> membersInjector;

  public PostsService_Factory(MembersInjector<PostsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PostsService get() {
    PostsService service = new PostsService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<PostsService> create(
      MembersInjector<PostsService> membersInjector) {
    return new PostsService_Factory(membersInjector);
  }
}
