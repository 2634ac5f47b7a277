/*
 * Resolves the video URL for an id by calling the API with redirects turned off on the shared
 * OkHttp client. If the call fails with a Location header on its response, that header value
 * becomes the URL. Otherwise the error is rethrown.
 */
package uk.co.valroro.api.service;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Header;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.logging.DebugLog;

public class VideoUrlService extends BaseService<String, Long> {

  protected OkHttpClient okHttpClient;
  protected DiscipleApi discipleApi;

  protected VideoUrlService() {

  }

  @Override
  protected String doWork(Long id) {
    // Holding the client's lock for the whole call stops two callers of this method from
    // interleaving their changes to the redirect setting.
    synchronized (okHttpClient) {
    // Redirects are turned off so the video location can be read from the redirect response.
    okHttpClient.setFollowRedirects(false);

    String url;
    try {
      try {
        url = discipleApi.getVideoUrl(id);
      } catch (RetrofitError error) {
        // A failed call may still carry the redirect target, which is read from the error's
        // response headers.
        url = getRedirectUrl(error);
        if (url == null) {
          DebugLog.countCalls("Cant get video url");
          // With no Location header, the original error is counted and then rethrown.
          throw error;
        }
      }
    } finally {
      // Redirects are switched back on in every outcome: a returned URL, a URL read from the
      // error, or a rethrown error.
      okHttpClient.setFollowRedirects(true);
    }
    return url;
    }
  }

  private String getRedirectUrl(RetrofitError error) {
    String url = null;
    if (error != null && error.getResponse() != null) {
      for (Header header : error.getResponse().getHeaders()) {
        // Names are compared case-sensitively, and if several Location headers appear, the last
        // one wins.
        if ("Location".equals(header.getName())) {
          url = header.getValue();
        }
      }
    }
    return url;
  }
}
