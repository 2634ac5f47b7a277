package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

/**
 * Follows the user whose id is the param.
 */
public class FollowUserService extends UncachedService<Response, String> {

  protected DiscipleApi discipleApi;

  @Override
  protected Response doWork(String userId) {
    return discipleApi.followUser(userId, "");
  }
}
