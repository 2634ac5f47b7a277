/*
 * Request body naming the user id that receives a friend request.
 */
package uk.co.valroro.api.request;

public class SendFriendRequestParams {
    private long recipientId;

    public SendFriendRequestParams(long recipientId) {
        this.recipientId = recipientId;
    }
}
