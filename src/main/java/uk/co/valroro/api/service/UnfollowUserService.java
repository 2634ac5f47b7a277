package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

/**
 * Stops following the user whose id is the param.
 */
public class UnfollowUserService extends UncachedService<Response, String> {

  protected DiscipleApi discipleApi;

  @Override
  protected Response doWork(String userId) {
    return discipleApi.unfollowUser(userId);
  }
}
