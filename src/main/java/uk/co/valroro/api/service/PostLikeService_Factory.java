/*
 * Hands out PostLikeService instances. Each get() call constructs a new one and passes it through
 * the members injector before it is returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PostLikeService_Factory implements Factory<PostLikeService> {
  private final MembersInjector<PostLikeService> membersInjector;

  public PostLikeService_Factory(MembersInjector<PostLikeService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PostLikeService get() {
    PostLikeService service = new PostLikeService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<PostLikeService> create(
      MembersInjector<PostLikeService> membersInjector) {
    return new PostLikeService_Factory(membersInjector);
  }
}
