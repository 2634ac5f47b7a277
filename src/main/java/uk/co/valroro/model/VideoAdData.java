/*
 * Holds a video ad's id and presigned playlist URL; it exposes only getters, and nothing in it
 * assigns the fields.
 */
package uk.co.valroro.model;

public class VideoAdData {
    private long id;
    private String presignedPlaylistUrl;

    public long getId() {
        return id;
    }

    public String getPresignedPlaylistUrl() {
        return presignedPlaylistUrl;
    }
}
