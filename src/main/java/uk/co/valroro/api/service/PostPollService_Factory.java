/*
 * Supplies PostPollService instances. Each get() call constructs a new service and runs the
 * members injector on it, so the returned object already has its fields set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PostPollService_Factory implements Factory<PostPollService> {
  private final MembersInjector<PostPollService> membersInjector;

  public PostPollService_Factory(MembersInjector<PostPollService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PostPollService get() {
    PostPollService service = new PostPollService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<PostPollService> create(
      MembersInjector<PostPollService> membersInjector) {
    return new PostPollService_Factory(membersInjector);
  }
}
