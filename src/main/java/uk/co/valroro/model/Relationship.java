/*
 * Gson-mapped relation between the current user and another, each carrying the string resource for
 * the matching action label.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

import uk.co.valroro.joyundiluted.R;

public enum Relationship {
    /**
     * SELF holds 0, which is never a valid Android resource id, so it has no action label.
     */
    @SerializedName("self") SELF(0),
    @SerializedName("friend") FRIEND(R.string.user_unfriend),
    @SerializedName("outgoing_friend_request") OUTGOING_FRIEND_REQUEST(R.string.user_friend_request_sent),
    @SerializedName("incoming_friend_request") INCOMING_FRIEND_REQUEST(R.string.user_friend_request_accept),
    @SerializedName("no_relation") NO_RELATION(R.string.add_as_friend);

    private int relationshipActionStringRes;

    Relationship(int relationshipActionStringRes) {
        this.relationshipActionStringRes = relationshipActionStringRes;
    }

    public int getRelationshipActionStringRes() {
        return relationshipActionStringRes;
    }
}
