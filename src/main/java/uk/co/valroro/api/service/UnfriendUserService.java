/*
 * Sends the unfriend call for the id in the params, then calls remove with that id on
 * FriendsService.
 */
package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.UnfriendUserParams;

public class UnfriendUserService extends BaseService<Response, UnfriendUserParams> {

  DiscipleApi discipleApi;
  FriendsService friendsService;

  @Override
  protected Response doWork(UnfriendUserParams params) {
    long userId = params.getUserId();

    // The id goes out as a decimal string, so 42 becomes "42". If this call throws, remove below
    // is never reached.
    Response response = discipleApi.unFriendUser(Long.toString(userId));
    friendsService.remove(userId);
    return response;
  }
}
