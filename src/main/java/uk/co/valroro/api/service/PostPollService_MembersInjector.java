/*
 * Injects a PostPollService: the fields of the BaseService<GetPollVotesResponse,
 * GetPollVotesRequest> supertype come first, then the disciplePollApi field. Unlike the other
 * service injectors here, it supplies a DisciplePollApi rather than a DiscipleApi.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;
import uk.co.valroro.api.DisciplePollApi;
import uk.co.valroro.api.request.GetPollVotesRequest;
import uk.co.valroro.api.response.GetPollVotesResponse;

public final class PostPollService_MembersInjector implements MembersInjector<PostPollService> {
  private final MembersInjector<BaseService<GetPollVotesResponse, GetPollVotesRequest>> supertypeInjector;
  private final Provider<DisciplePollApi> disciplePollApiProvider;

  public PostPollService_MembersInjector(
      MembersInjector<BaseService<GetPollVotesResponse, GetPollVotesRequest>> supertypeInjector,
      Provider<DisciplePollApi> disciplePollApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.disciplePollApiProvider = disciplePollApiProvider;
  }

  @Override
  public void injectMembers(PostPollService instance) {
    // A null target fails fast with NullPointerException, before any injection step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    // disciplePollApiProvider is queried on every injection, so sharing one client across services
    // depends on the provider's scope.
    instance.disciplePollApi = disciplePollApiProvider.get();
  }

  public static MembersInjector<PostPollService> create(
      MembersInjector<BaseService<GetPollVotesResponse, GetPollVotesRequest>> supertypeInjector,
      Provider<DisciplePollApi> disciplePollApiProvider) {
    return new PostPollService_MembersInjector(supertypeInjector, disciplePollApiProvider);
  }
}
