/*
 * Plain data holder for a live stream's id, publishing URL, maxViewers and duration. Only the id
 * and publishing URL have getters; the other two are kept as strings and appear only in toString.
 */
package uk.co.valroro.model;

public class Livestream {
    private String id;
    private String publishingUrl;
    private String maxViewers;
    private String duration;

    public String getId() {
        return id;
    }

    public String getPublishingUrl() {
        return publishingUrl;
    }

    @Override
    public String toString() {
        return "Livestream{" +
                "id='" + id + '\'' +
                ", publishingUrl='" + publishingUrl + '\'' +
                ", maxViewers='" + maxViewers + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
