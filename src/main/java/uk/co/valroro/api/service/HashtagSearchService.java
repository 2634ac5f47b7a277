package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashtagSearchResponse;

/**
 * Searches hashtags by the text in the param.
 */
public class HashtagSearchService extends UncachedService<HashtagSearchResponse, String> {

  protected DiscipleApi discipleApi;

  @Override
  protected HashtagSearchResponse doWork(String text) {
    return discipleApi.searchHashtags(text);
  }
}
