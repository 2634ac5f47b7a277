/*
 * Supplies PostsWithHashtagService instances. Each get() call constructs a new service and passes
 * it through the members injector, so the returned object has its inherited and own fields set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PostsWithHashtagService_Factory implements Factory<PostsWithHashtagService> {
  private final MembersInjector<PostsWithHashtagService> membersInjector;

  public PostsWithHashtagService_Factory(
      MembersInjector<PostsWithHashtagService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PostsWithHashtagService get() {
    PostsWithHashtagService service = new PostsWithHashtagService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<PostsWithHashtagService> create(
      MembersInjector<PostsWithHashtagService> membersInjector) {
    return new PostsWithHashtagService_Factory(membersInjector);
  }
}
