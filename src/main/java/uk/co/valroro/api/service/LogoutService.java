/*
 * Logs out by passing its string argument to discipleApi.logout; the Void result is always null.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;

public class LogoutService extends UncachedService<Void, String> {

  protected DiscipleApi discipleApi;

  @Override protected Void doWork(String s) {
    discipleApi.logout(s);
    return null;
  }
}
