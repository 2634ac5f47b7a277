/*
 * Fetches recent posts for one user through DiscipleApi, using only the user id taken from the
 * request parameters.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RecentPostsParams;
import uk.co.valroro.model.Posts;

public class RecentPostsService extends UncachedService<Posts, RecentPostsParams> {

    protected DiscipleApi discipleApi;

    protected RecentPostsService() {
    }

    @Override
    protected Posts doWork(RecentPostsParams param) {
        // param must be non-null, and discipleApi must already be injected.
        return discipleApi.getRecentPosts(param.getUserId());
    }
}
