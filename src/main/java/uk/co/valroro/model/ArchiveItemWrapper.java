package uk.co.valroro.model;

/**
 * Wraps the music album returned for one album id.
 */
public class ArchiveItemWrapper {
    protected ArchiveItem albumData;

    public ArchiveItem getAlbumData() {
        return albumData;
    }
}
