package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashTagFollowingResponse;
import uk.co.valroro.model.HashtagSearchItem;

/**
 * Fetches the hashtags the user follows, on every call.
 */
public class HashtagFollowingService extends UncachedService<HashTagFollowingResponse, Object> {

  /**
   * The latest list, shared by all instances, so isFollowed answers from it whichever instance
   * fetched it.
   */
  private static volatile HashTagFollowingResponse following;

  protected DiscipleApi discipleApi;

  @Override
  protected HashTagFollowingResponse doWork(Object nothing) {
    following = discipleApi.getFollowedHashtags();
    return following;
  }

  /**
   * Whether the hashtag is in the latest fetched list; false before the first fetch.
   */
  public boolean isFollowed(String hashtag) {
    HashTagFollowingResponse response = following;
    if (response == null || response.getHashtags() == null) {
      return false;
    }
    for (HashtagSearchItem item : response.getHashtags()) {
      if (item.getText() != null && item.getText().equals(hashtag)) {
        return true;
      }
    }
    return false;
  }
}
