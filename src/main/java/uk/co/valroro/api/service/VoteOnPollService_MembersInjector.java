/*
 * Fills the injected fields of a VoteOnPollService that has already been constructed.
 * injectMembers runs the BaseService<Poll, String> supertype injector, then assigns
 * disciplePollApi from its provider, asking that provider once per call. The static create only
 * forwards to the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DisciplePollApi;
import uk.co.valroro.model.Poll;

public final class VoteOnPollService_MembersInjector
    implements MembersInjector<VoteOnPollService> {
  private final MembersInjector<BaseService<Poll, String>> supertypeInjector;
  private final Provider<DisciplePollApi> disciplePollApiProvider;

  public VoteOnPollService_MembersInjector(
      MembersInjector<BaseService<Poll, String>> supertypeInjector,
      Provider<DisciplePollApi> disciplePollApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.disciplePollApiProvider = disciplePollApiProvider;
  }

  @Override
  public void injectMembers(VoteOnPollService instance) {
    // A null instance fails with NullPointerException before the supertype injector or the
    // provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.disciplePollApi = disciplePollApiProvider.get();
  }

  public static MembersInjector<VoteOnPollService> create(
      MembersInjector<BaseService<Poll, String>> supertypeInjector,
      Provider<DisciplePollApi> disciplePollApiProvider) {
    return new VoteOnPollService_MembersInjector(supertypeInjector, disciplePollApiProvider);
  }
}
