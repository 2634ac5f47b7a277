/*
 * A user's role; Gson maps the server name "admin" to ADMIN.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public enum UserRole {
    @SerializedName("admin")
    ADMIN
}
