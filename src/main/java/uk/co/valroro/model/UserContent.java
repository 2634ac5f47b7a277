/*
 * Models a posted item of user content: its author, publication time, text, and attached images,
 * videos or GIFs, plus a locally held bitmap or media URL. The has* checks feed getType, hasMedia,
 * getTrackerMediaType and the display and aspect-ratio logic, and each of these looks only at the
 * first item of a list. display picks one source in this order: local bitmap, local URL, video
 * thumbnail, then image versions, with any GIF drawn before them. A loaded video thumbnail caches
 * its aspect ratio for later getAspectRatio calls. Equality and hashing use only the id.
 */
package uk.co.valroro.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.util.List;

import org.joda.time.DateTime;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.helpers.BitmapLoader;
import uk.co.valroro.image.ImageLoadCallback;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;

public class UserContent implements WithId {
    /**
     * Media kinds reported by getType, which picks VIDEO, IMAGE, GIF or TEXT but never AUDIO.
     */
    public enum Type {
        TEXT(""),
        IMAGE("image"),
        VIDEO("video"),
        GIF(""),
        AUDIO("");

        private String postType;

        Type(String postType) {
            this.postType = postType;
        }

        public String getPostTypeString() {
            return this.postType;
        }
    }

    protected long id;
    protected User author;
    protected DateTime publishedAt;
    protected List<PostImage> images;
    protected List<PostVideo> videos;
    protected List<WallGif> gifs;
    protected String mediaType;
    protected String content;

    private List<Mention> mentions;
    private List<Hashtag> hashtags;
    /**
     * These fields are transient, so the locally supplied media are left out of serialization;
     * display and getLoFiImageVersion prefer them over server media.
     */
    private transient Bitmap localBitmap;
    private transient String localMediaUrl;
    private List<ExternalLink> externalLinks;

    /**
     * Null until computed. It is set either from a loaded video thumbnail in display or from the
     * low-quality video dimensions in getAspectRatio, and is returned as is after that.
     */
    private Float aspectRatio; // for videos

    @Override
    public long getId() {
        return id;
    }

    public String getContent() {
        // Treats both null and the literal text "null" as empty, so callers always get a non-null
        // string.
        return content == null || "null".equals(content) ? "" : content;
    }

    public DateTime getPublishedAt() {
        return publishedAt;
    }

    public CharSequence getAuthorDisplayName() {
        return author == null ? "" : author.getDisplayName();
    }

    public User getAuthor() { return author; }

    public List<PostImage> getImages() {
        return images;
    }

    public List<WallGif> getGifs() {
        return gifs;
    }

    public List<PostVideo> getPostVideos() {
        return videos;
    }

    public boolean hasGif() {
        return gifs != null && !gifs.isEmpty();
    }

    public boolean hasImage() {
        return images != null && !images.isEmpty();
    }

    public boolean hasVideo() {
        return videos != null && !videos.isEmpty();
    }

    public boolean hasMedia() {
        // && binds tighter than ||, so a video counts only when its first entry has a thumbnail
        // URL, while any GIF or image counts on its own. A video with no thumbnail and no images
        // or GIFs gives false.
        return hasVideo() && getPostVideos().get(0).getThumbnailUrl() != null || hasGif() || hasImage();
    }

    /**
     * Priority is video, then image, then GIF, so a post with both an image and a GIF reports
     * IMAGE.
     */
    public Type getType() {
        if (hasVideo()) return Type.VIDEO;
        if (hasImage()) return Type.IMAGE;
        if (hasGif()) return Type.GIF;

        return Type.TEXT;
    }

    public PostImage getImage() {
        return images != null && !images.isEmpty() ? images.get(0) : null;
    }

    public PostVideo getVideo() {
        return videos != null && !videos.isEmpty() ? videos.get(0) : null;
    }

    public void display(ImageView imageView, int resIdWhileLoading) {
        // The GIF is drawn first, and the branches below still run and may replace it with another
        // picture.
        if (hasGif()) {
            WallGif firstGif = gifs.get(0);
            firstGif.display(imageView, resIdWhileLoading);
        }
        // Only one of these sources is used, checked in this order.
        if (localBitmap != null) {
            imageView.setImageBitmap(localBitmap);
        } else if (localMediaUrl != null) {
            DebugLog.logTag(localMediaUrl);
            try {
                // Decodes on the calling thread. On IOException the view shows the loading
                // resource instead.
                Bitmap bitmap = BitmapLoader.loadOrientedBitmap(imageView.getContext(), Uri.parse(localMediaUrl));
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                imageView.setImageResource(resIdWhileLoading);
            }
        } else if (hasVideo()) {
            VideoVersion lowQuality = getPreferredVideo(true/*lowFi*/);
            if (lowQuality != null) {
                // Loads the low-quality thumbnail through the event bus. The callback stores width
                // over height, so a 1280x720 frame caches about 1.78 for getAspectRatio.
                DiscipleApplication.getEventBus().loadImage(lowQuality.getThumbnailUrl(), imageView, new ImageLoadCallback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        if (bitmap != null) {
                            aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                            DebugLog.logError(aspectRatio);
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        } else {
            final ImageVersions imageVersions = getImageVersions();
            if (imageVersions != null) {
                imageVersions.display(imageView, resIdWhileLoading);
            }
        }
    }

    /**
     * Chooses a URL for a small preview. It takes the local media URL first, then the first
     * image's preferred version for a factor of 1, then the low-quality video thumbnail, and
     * otherwise returns null.
     */
    public String getLoFiImageVersion() {
        DebugLog.logEmpty();
        String loFiImageUrl;
        if (localMediaUrl != null) {
            loFiImageUrl = localMediaUrl;
        } else {
            if (getImage() != null && getImage().getVersions() != null) {
                loFiImageUrl = getImage().getVersions().getPreferredVersionUrl(1f);
                DebugLog.logTag(loFiImageUrl);

            } else {
                VideoVersion preferredVideo = getPreferredVideo(true/*lowFi*/);
                if (preferredVideo == null) {
                    return null;
                }
                loFiImageUrl = preferredVideo.getThumbnailUrl();
                DebugLog.logTag(loFiImageUrl);

            }
        }
        return loFiImageUrl;
    }

    public float getAspectRatio() {
        // A cached ratio wins. Otherwise the low-quality video dimensions are computed and cached,
        // then the first GIF's ratio is used, then the first image's, with 1.0 when none of these
        // applies.
        if (aspectRatio != null) {
            return aspectRatio;
        } else if (hasVideo()) {
            VideoVersion lowQuality = getPreferredVideo(true/*lowFi*/);
            if (lowQuality != null) {
                aspectRatio = (float) lowQuality.getWidth() / (float) lowQuality.getHeight();
            }
            return aspectRatio != null ? aspectRatio : 1.0f;
        } else if (hasGif()) {
            return gifs.get(0).getAspectRatio();
        } else {
            PostImage image = getImage();
            return image != null ? image.getAspectRatio() : 1.0f;
        }
    }

    private ImageVersions getImageVersions() {
        PostImage image = getImage();
        return image == null ? null : image.getVersions();
    }

    /**
     * Returns the first video's low-quality version when lowFi is true, otherwise its medium one.
     * It returns null when there is no video or no versions, and the high-quality version is never
     * chosen.
     */
    public VideoVersion getPreferredVideo(boolean lowFi) {
        DebugLog.logError(lowFi);
        if (getVideo() != null && getVideo().getVersions() != null) {
            VideoVersions versions = getVideo().getVersions();
            return lowFi ? versions.getLowQuality() : versions.getMediumQuality();
        }
        return null;
    }

    public void setLocalBitmap(Bitmap localBitmap) {
        this.localBitmap = localBitmap;
    }

    /**
     * Uses the author's image if present, drawn rounded after clearing the view; otherwise it
     * shows the default avatar resource.
     */
    public void displayAvatar(ImageView imageView) {
        PostImage picture = getAuthor().getImage();
        if (picture != null) {
            imageView.setImageDrawable(null);
            picture.displayRounded(imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_user_avatar_default);
        }
    }

    /**
     * Meme overrides everything. The media order here is GIF, video, image, which differs from
     * getType's order of video, image, GIF.
     */
    public PostAnalytics.PostType getTrackerMediaType(boolean isMemeType) {
        return isMemeType ? PostAnalytics.PostType.Meme
                : hasGif() ? PostAnalytics.PostType.GIF
                : hasVideo() ? PostAnalytics.PostType.Video
                : hasImage() ? PostAnalytics.PostType.Photo
                : PostAnalytics.PostType.None;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a plain UserContent
        // with the same id; only the id is compared after that.
        if (o == null || getClass() != o.getClass()) return false;

        UserContent comment = (UserContent) o;

        return id == comment.id;
    }

    @Override
    public int hashCode() {
        // Folds the upper and lower 32 bits of the id together, the same mix Long.hashCode uses.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id +
                ", content=" + content +
                ", author=" + author +
                ", content='" + content + '\'' +
                ", publishedAt=" + publishedAt +
                ", images=" + images +
                ", videos=" + videos +
                ", mediaType=" + mediaType +
                '}';
    }

    public List<Mention> getMentions() {
        return mentions;
    }

    public List<Hashtag> getHashtags() {
        return hashtags;
    }

    public long getAuthorId() {
        return this.author.getId();
    }

    /**
     * Content whose mediaType is anything other than "video" is ready at once; video content is
     * ready only when at least one attached video reports content.
     */
    public boolean isReady() {
        if (!this.mediaType.equals("video")) {
            return true;
        }
        if (hasVideo()) {
            for (PostVideo loPostVideo : videos) {
                if (loPostVideo.hasContent()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only the first external link is exposed; the result is null when the list is missing or
     * empty.
     */
    public ExternalLink getExternalLink() {
        if (externalLinks != null && externalLinks.size() > 0) {
            return externalLinks.get(0);
        } else {
            return null;
        }
    }
}
