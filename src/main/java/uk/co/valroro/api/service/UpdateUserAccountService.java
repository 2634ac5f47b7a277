/*
 * Sends the account update, fetches the account's groups, attaches them to the returned user,
 * marks onboarding complete and saves the user through UserHelper before returning the response.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.UpdateUserAccountRequest;
import uk.co.valroro.api.response.UserAccountResponse;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Groups;

public class UpdateUserAccountService extends UncachedService<UserAccountResponse, UpdateUserAccountRequest> {

  protected DiscipleApi discipleApi;
  protected UserHelper userHelper;

  protected UpdateUserAccountService() {

  }

  @Override
  protected UserAccountResponse doWork(UpdateUserAccountRequest request) {
    DebugLog.logEmpty();
    UserAccountResponse response = discipleApi.updateUserAccount(request);
    // A second API call supplies the groups, so the saved user carries both the update result and
    // the groups list.
    Groups groups = discipleApi.getAccountGroups();
    response.getUser().setAccessibleGroups(groups.getGroups());
    // Set to true on every successful update, whatever the request held.
    response.getUser().setOnboardingCompleted(true);
    userHelper.saveUser(response.getUser());
    return response;
  }
}
