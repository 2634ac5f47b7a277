/*
 * A user's membership state, mapped by Gson from member, not_member or requested.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public enum UserMembership {
    @SerializedName("member")
    MEMBER,
    @SerializedName("not_member")
    NOT_MEMBER,
    @SerializedName("requested")
    REQUESTED
}
