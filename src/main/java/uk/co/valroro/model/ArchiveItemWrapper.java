package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the music album returned for one album id.
 */
public class ArchiveItemWrapper {
    @SerializedName("music_album")
    protected ArchiveItem albumData;

    public ArchiveItem getAlbumData() {
        return albumData;
    }
}
