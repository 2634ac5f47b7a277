/*
 * Fetches the video-ad response for an id straight from the API, with no override of cache lookup.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.VideoAdResponse;

public class VideoAdUrlService extends BaseService<VideoAdResponse, Long> {

  protected DiscipleApi discipleApi;

  protected VideoAdUrlService() {

  }

  @Override
  protected VideoAdResponse doWork(Long id) {
    return discipleApi.getVideoAdUrl(id);
  }
}
