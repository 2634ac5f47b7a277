/*
 * Returns a new PostService on each get() call, with its fields filled by the members injector
 * before the caller receives it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PostService_Factory implements Factory<PostService> {
  private final MembersInjector<PostService> membersInjector;

  public PostService_Factory(MembersInjector<PostService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PostService get() {
    PostService service = new PostService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<PostService> create(
      MembersInjector<PostService> membersInjector) {
    return new PostService_Factory(membersInjector);
  }
}
