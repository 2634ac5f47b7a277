/*
 * Creates VoteOnPollService objects for Dagger: each get call constructs a new instance with the
 * no-argument constructor, runs the stored members injector on it, and returns it, while create
 * just wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class VoteOnPollService_Factory implements Factory<VoteOnPollService> {
  private final MembersInjector<VoteOnPollService> membersInjector;

  public VoteOnPollService_Factory(
      MembersInjector<VoteOnPollService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public VoteOnPollService get() {
    VoteOnPollService service = new VoteOnPollService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<VoteOnPollService> create(
      MembersInjector<VoteOnPollService> voteOnPollServiceMembersInjector) {
    return new VoteOnPollService_Factory(voteOnPollServiceMembersInjector);
  }
}
