/*
 * Runs through BaseService's doWork hook. The component fills discipleApi and userHelper, and the
 * user that gets saved is the one the server sends back.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ChangeDisplayNameRequest;
import uk.co.valroro.api.response.UserAccountResponse;
import uk.co.valroro.helpers.UserHelper;

/**
 * Changes the display name on the server and stores the returned user locally.
 */
public class ChangeDisplayNameService extends BaseService<UserAccountResponse, ChangeDisplayNameRequest> {

  protected DiscipleApi discipleApi;
  protected UserHelper userHelper;

  @Override
  protected UserAccountResponse doWork(ChangeDisplayNameRequest request) {
    UserAccountResponse response = discipleApi.changeDisplayName(request);
    // Saving happens only after changeDisplayName returns, so nothing is saved if that call
    // throws.
    userHelper.saveUser(response.getUser());
    return response;
  }
}
