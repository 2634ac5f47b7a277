package uk.co.valroro.model;

/**
 * A video attached to a post, with its still image and encodings.
 */
public class PostVideo {
    protected long id;
    protected PostImage image;
    protected VideoVersions versions;
    protected boolean hasAd;

    public long getId() {
        return id;
    }

    public PostImage getImage() {
        return image;
    }

    public VideoVersions getVersions() {
        return versions;
    }

    public boolean hasAd() {
        return hasAd;
    }

    public boolean hasContent() {
        return versions != null && versions.hasContent();
    }

    /**
     * The low-quality encoding's thumbnail, or null when there is none.
     */
    public String getThumbnailUrl() {
        VideoVersion lowQuality = versions == null ? null : versions.getLowQuality();
        return lowQuality == null ? null : lowQuality.getThumbnailUrl();
    }
}
