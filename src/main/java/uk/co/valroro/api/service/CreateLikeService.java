/*
 * Sends a like through the API using the params' type and id strings, with an empty string as the
 * third argument, and returns the response.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.api.response.CreateLikeResponse;
import uk.co.valroro.logging.DebugLog;

public class CreateLikeService extends UncachedService<CreateLikeResponse, LikeParams> {

    protected DiscipleApi discipleApi;

    @Override
    protected CreateLikeResponse doWork(LikeParams params) {
        DebugLog.logEmpty();
        return discipleApi.like(params.getLikeTypeStr(), params.getIdStr(), "");
    }
}
