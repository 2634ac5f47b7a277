/*
 * Reposts an existing post through DiscipleApi, turning the request's post id into a string for
 * the first argument and sending the full RepostRequest with it.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RepostRequest;
import uk.co.valroro.api.response.CreatePostResponse;
import uk.co.valroro.logging.DebugLog;

public class RepostService extends UncachedService<CreatePostResponse, RepostRequest> {

    protected DiscipleApi discipleApi;

    protected RepostService() {
    }

    @Override
    protected CreatePostResponse doWork(RepostRequest params) {
        DebugLog.logEmpty();
        return discipleApi.repost(String.valueOf(params.getPostId()), params);
    }
}
