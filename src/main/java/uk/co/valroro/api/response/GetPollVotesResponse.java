package uk.co.valroro.api.response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's votes on the questions asked for.
 */
public class GetPollVotesResponse {
    protected Map<Long, PollVote> pollVotes = new LinkedHashMap<>();

    /**
     * The votes keyed by question id.
     */
    public Map<Long, PollVote> asMap() {
        return pollVotes != null ? pollVotes : new LinkedHashMap<Long, PollVote>();
    }

    public static class PollVote {
        protected long questionId;

        public long getQuestionId() {
            return questionId;
        }
    }
}
