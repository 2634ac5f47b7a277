/*
 * Holds a streaming URL template, read from the JSON key "HD", that is filled in with a stream id
 * on request.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public class LiveStreamingUrls {
    @SerializedName("HD")
    private String hd;

    /**
     * Replaces every ":id" in the template with the given id; null when no template was set.
     */
    public String getHdForId(String id) {
        return hd == null ? null : hd.replace(":id", id);
    }

    @Override
    public String toString() {
        return "LiveStreamingUrls{" +
                "HD='" + hd + '\'' +
                '}';
    }
}
