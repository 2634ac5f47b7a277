package uk.co.valroro.api.service;

import uk.co.valroro.api.DisciplePollApi;
import uk.co.valroro.model.Poll;

/**
 * Votes for the poll question whose id is the param, and returns the poll as it stands after the
 * vote.
 */
public class VoteOnPollService extends BaseService<Poll, String> {

  protected DisciplePollApi disciplePollApi;

  @Override
  protected Poll doWork(String questionId) {
    return disciplePollApi.voteOnPoll(questionId, "").poll;
  }
}
