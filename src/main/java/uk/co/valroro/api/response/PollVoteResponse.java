/*
 * Exposes the Poll from a vote reply as a public field.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Poll;

public class PollVoteResponse {

    public Poll poll;

}
