package uk.co.valroro.adapter;

import uk.co.valroro.model.PostImage;

/**
 * The top element of a post in the immersive wall: its text and picture, whether the user may see
 * the content, and whether it is a video.
 */
public class PostElementHeader {
    private final String text;
    private PostImage image;
    private final boolean unlocked;
    private final boolean hasVideo;

    public PostElementHeader(String text, PostImage image, boolean unlocked, boolean hasVideo) {
        this.text = text;
        this.image = image;
        this.unlocked = unlocked;
        this.hasVideo = hasVideo;
    }

    public String getText() { return text; }

    public PostImage getImage() { return image; }

    public void setImage(PostImage image) { this.image = image; }

    public boolean isUnlocked() { return unlocked; }

    public boolean getHasVideo() { return hasVideo; }
}
