package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

/**
 * Follows the hashtag whose text is the param.
 */
public class HashtagFollowService extends UncachedService<Response, String> {

  protected DiscipleApi discipleApi;

  @Override
  protected Response doWork(String hashtag) {
    return discipleApi.followHashTag(hashtag, "");
  }
}
