/*
 * Groups up to three quality renditions of a video; the getters expose low and medium only, while
 * hasContent counts any of the three.
 */
package uk.co.valroro.model;

public class VideoVersions {
    protected VideoVersion lowQuality;
    protected VideoVersion mediumQuality;
    protected VideoVersion highQuality;

    public VideoVersion getLowQuality() {
        return lowQuality;
    }

    public VideoVersion getMediumQuality() {
        return mediumQuality;
    }

    public boolean hasContent() {
        return lowQuality != null || mediumQuality != null || highQuality != null;
    }
}
