/*
 * Sends a friend request through the API and, once the call returns, logs a friend-request event.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.SendFriendRequestParams;
import uk.co.valroro.api.response.SendFriendRequestResponse;
import uk.co.valroro.application.FacebookEventLogger;

public class SendFriendRequestService extends BaseService<SendFriendRequestResponse, SendFriendRequestParams> {

    DiscipleApi discipleApi;

    @Override
    protected SendFriendRequestResponse doWork(SendFriendRequestParams params) {
        SendFriendRequestResponse response = discipleApi.sendFriendRequest(params);
        // The event is logged only after the API call returns. If sendFriendRequest throws, no
        // event is recorded.
        new FacebookEventLogger().logEvent(FacebookEventLogger.sendFriendRequestEvent);
        return response;
    }
}
