/*
 * Event kinds. Gson maps each one from its lowercase JSON string: gig, livestream or other.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public enum  EventType{
    @SerializedName("gig")
    GIG,
    @SerializedName("livestream")
    LIVESTREAM,
    @SerializedName("other")
    OTHER
}
