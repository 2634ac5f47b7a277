package uk.co.valroro.api.response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's votes on the questions asked for.
 */
public class GetPollVotesResponse {
    protected List<PollVote> pollVotes = new ArrayList<>();

    /**
     * The votes keyed by question id.
     */
    public Map<Long, PollVote> asMap() {
        Map<Long, PollVote> map = new LinkedHashMap<>();
        if (pollVotes != null) {
            for (PollVote vote : pollVotes) {
                map.put(vote.getQuestionId(), vote);
            }
        }
        return map;
    }

    public static class PollVote {
        protected long questionId;

        public long getQuestionId() {
            return questionId;
        }
    }
}
