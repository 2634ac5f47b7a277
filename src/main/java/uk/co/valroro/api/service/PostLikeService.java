/*
 * Copies the request's boxed id list into a long array before the getLike call, which takes
 * primitives.
 */
package uk.co.valroro.api.service;

import java.util.List;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GetLikesRequest;
import uk.co.valroro.api.response.GetLikesResponse;

/**
 * Fetches the account's own likes among the given likeables.
 */
public class PostLikeService extends UncachedService<GetLikesResponse, GetLikesRequest> {

  protected DiscipleApi discipleApi;

  @Override
  protected GetLikesResponse doWork(GetLikesRequest request) {
    List<Long> ids = request.getLikeableIds();
    long[] likeableIds = new long[ids.size()];
    for (int i = 0; i < likeableIds.length; i++) {
      // Unboxing throws NullPointerException on a null id, and an empty list sends an empty array.
      likeableIds[i] = ids.get(i);
    }
    return discipleApi.getLike(request.getLikeableType(), likeableIds);
  }
}
