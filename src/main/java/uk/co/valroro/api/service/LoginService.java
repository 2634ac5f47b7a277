/*
 * Performs a login call and records its outcome: doWork sends the params to discipleApi.login,
 * saves the returned authentication token using the application context, refreshes
 * userAccountService and returns the response.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LoginParams;
import uk.co.valroro.api.response.LoginResponse;

public class LoginService extends UncachedService<LoginResponse, LoginParams> {

  protected Application context;
  protected DiscipleApi discipleApi;
  protected UserAccountService userAccountService;

  protected LoginService() {
    super();
  }

  @Override protected LoginResponse doWork(LoginParams params) {
    LoginResponse response = discipleApi.login(params);
    response.getAuthenticationToken().save(context);
    userAccountService.update();
    return response;
  }
}
