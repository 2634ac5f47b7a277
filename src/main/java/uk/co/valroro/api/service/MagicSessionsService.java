/*
 * Turns a token string into a session: doWork sends it in a MagicSessionsRequest to
 * discipleApi.magicSessions, saves the returned authentication token with the application context,
 * refreshes userAccountService, and returns the LoginResponse typed as Object.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.MagicSessionsRequest;
import uk.co.valroro.api.response.LoginResponse;

public class MagicSessionsService extends UncachedService<Object, String> {

  protected DiscipleApi discipleApi;
  protected Application context;
  protected UserAccountService userAccountService;

  @Override protected Object doWork(String token) {
    LoginResponse response = discipleApi.magicSessions(new MagicSessionsRequest(token));
    response.getAuthenticationToken().save(context);
    userAccountService.update();
    return response;
  }
}
