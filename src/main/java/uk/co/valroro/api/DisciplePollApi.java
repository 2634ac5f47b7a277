/*
 * Synchronous Retrofit calls for polls: fetch the account's votes for several question ids, sent
 * as repeated question_ids[] query parameters, and cast a vote on one question by its id.
 */
package uk.co.valroro.api;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import uk.co.valroro.api.response.GetPollVotesResponse;
import uk.co.valroro.api.response.PollVoteResponse;

public interface DisciplePollApi {

    @GET("/api/v2/account/poll_votes")
    GetPollVotesResponse getPollVotes(@Query("question_ids[]") long[] question_ids);

    @POST("/api/v1/polling/questions/{question_id}/vote")
    PollVoteResponse voteOnPoll(@Path("question_id") String questionId, @Body Object nothing);

}
