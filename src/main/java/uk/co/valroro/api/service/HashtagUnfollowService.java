package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;

/**
 * Stops following the hashtag whose text is the param, and hands that text on as the result.
 */
public class HashtagUnfollowService extends UncachedService<String, String> {

  protected DiscipleApi discipleApi;

  @Override
  protected String doWork(String hashtag) {
    discipleApi.unfollowHashTag(hashtag);
    return hashtag;
  }
}
