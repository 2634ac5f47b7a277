/*
 * Group layouts; Gson maps the server name "classic" to CLASSIC.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public enum Layout {
    @SerializedName("classic")
    CLASSIC
}
