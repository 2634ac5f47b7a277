/*
 * Removes a like through the API client, using the like type and id strings taken from the
 * parameters, and returns the very parameters object it was given.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.logging.DebugLog;

public class DeleteLikeService extends UncachedService<LikeParams, LikeParams> {

    protected DiscipleApi discipleApi;

    @Override
    protected LikeParams doWork(LikeParams params) {
        DebugLog.logEmpty();

        discipleApi.unlike(params.getLikeTypeStr(), params.getIdStr());

        return params;
    }
}
