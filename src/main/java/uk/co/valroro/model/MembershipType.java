package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * Each constant carries the name shown to the user, separate from the server name.
 */
public enum MembershipType {
    @SerializedName("public") PUBLIC("Public"),
    @SerializedName("private") PRIVATE("Private"),
    @SerializedName("secret") SECRET("Secret"),
    @SerializedName("mandatory") MANDATORY("Mandatory");

    private final String value;

    MembershipType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
