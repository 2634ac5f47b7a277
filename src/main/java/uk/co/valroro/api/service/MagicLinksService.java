/*
 * Requests a magic link: doWork wraps the username in a MagicLinksRequest, sends it via
 * discipleApi.magicLinks, and returns the username unchanged rather than anything from the API.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.MagicLinksRequest;

public class MagicLinksService extends UncachedService<String, String> {

  protected DiscipleApi discipleApi;
  protected Application context;

  @Override protected String doWork(String username) {
    discipleApi.magicLinks(new MagicLinksRequest(username));
    return username;
  }
}
