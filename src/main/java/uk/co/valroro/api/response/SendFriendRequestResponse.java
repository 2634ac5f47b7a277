/*
 * Holds one FriendRequest from a reply and returns it through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.FriendRequest;

public class SendFriendRequestResponse {

    private FriendRequest friendRequest;

    public FriendRequest getFriendRequest() {
        return friendRequest;
    }
}
