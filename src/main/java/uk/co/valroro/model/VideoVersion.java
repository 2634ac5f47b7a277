package uk.co.valroro.model;

/**
 * One encoding of a video, with its frame size and a thumbnail.
 */
public class VideoVersion {
    protected int width;
    protected int height;
    protected String thumbnailUrl;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
