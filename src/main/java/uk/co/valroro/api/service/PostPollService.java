/*
 * Passes the request's question ids straight to the poll API, which answers with the votes keyed
 * by question id.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DisciplePollApi;
import uk.co.valroro.api.request.GetPollVotesRequest;
import uk.co.valroro.api.response.GetPollVotesResponse;

/**
 * Fetches the user's votes on the given poll questions.
 */
public class PostPollService extends BaseService<GetPollVotesResponse, GetPollVotesRequest> {

  /**
   * Set from disciplePollApiProvider by PostPollService_MembersInjector.
   */
  protected DisciplePollApi disciplePollApi;

  @Override
  protected GetPollVotesResponse doWork(GetPollVotesRequest request) {
    return disciplePollApi.getPollVotes(request.getQuestionIds());
  }
}
