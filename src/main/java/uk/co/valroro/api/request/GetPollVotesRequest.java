package uk.co.valroro.api.request;

import java.util.List;

/**
 * The poll questions whose votes by the user are asked for.
 */
public class GetPollVotesRequest {
    private final List<Long> questionIds;

    public GetPollVotesRequest(List<Long> questionIds) {
        this.questionIds = questionIds;
    }

    public long[] getQuestionIds() {
        long[] ids = new long[questionIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = questionIds.get(i);
        }
        return ids;
    }
}
