package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ShareLinkRequest;
import uk.co.valroro.api.response.PostShareLinkResponse;

/**
 * Asks the server for a link that shares the post.
 */
public class ShareLinkService extends BaseService<PostShareLinkResponse, ShareLinkRequest> {

  protected DiscipleApi discipleApi;

  @Override
  protected PostShareLinkResponse doWork(ShareLinkRequest request) {
    return discipleApi.getShareLink(Long.toString(request.getPostId()), "");
  }
}
