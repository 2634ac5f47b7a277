/*
 * Holds the id of the user to unfriend, readable through getUserId.
 */
package uk.co.valroro.api.request;

public class UnfriendUserParams {
    private long userId;

    public UnfriendUserParams(long userId){
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
