/*
 * Models one feed post, including reposts, polls, links and an action button. Like, comment and
 * share counts live in plain fields and are mirrored into Property streams: each mutator changes
 * the field and then pushes the new value, and each stream getter first pushes the current value
 * so a new subscriber sees it at once. Equality and hash use only the id.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.appindexing.builders.Indexables;

import rx.Observable;

import uk.co.valroro.helpers.RelativeTimeFormatter;

public class Post extends UserContent implements SubscriberOnly, WithId {

    /**
     * transient keeps Gson from reading or writing these streams; they exist only in memory.
     */
    private final transient Property<Boolean> likedProperty = new Property<>();
    private final transient Property<Integer> likesCountProperty = new Property<>();
    private final transient Property<Integer> commentsCountProperty = new Property<>();
    private final transient Property<Integer> sharesCountProperty = new Property<>();
    protected boolean liked;
    protected int likesCount;
    protected int commentsCount;
    protected String publicUrl;
    protected String wall;
    public Poll poll;
    protected Link links;
    protected Post repostedFrom;
    protected boolean subscriberOnly;
    protected Post highlightedComment;
    private boolean sponsored;
    private int shareLinksCount;
    private boolean exclusive;
    private String timeAgo;
    private Group group;
    private ActionButton actionButton;

    public boolean isLiked() {
        return liked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    /**
     * Counts a share locally and notifies share-count subscribers; nothing here reports it to a
     * server.
     */
    public void sharePost() {
        shareLinksCount++;
        sharesCountProperty.onNext(shareLinksCount);
    }

    public void addLike() {
        liked = true;
        likesCount++;

        likedProperty.onNext(true);
        likesCountProperty.onNext(likesCount);
    }

    /**
     * Expects a prior like: it decrements without checking liked.
     */
    public void removeLike() {
        liked = false;
        likesCount--;

        likedProperty.onNext(false);
        likesCountProperty.onNext(likesCount);
    }

    /**
     * Property skips a value equal to the last one, but its BehaviorSubject replays the latest
     * emission. Example: likes at 5, addLike emits 6; a later call here pushes 6 again, which is
     * skipped, and the new subscriber still gets 6.
     */
    public Observable<Integer> getLikesCountProperty() {
        likesCountProperty.onNext(likesCount);
        return likesCountProperty.asObservable();
    }

    public Observable<Integer> getSharesCountProperty() {
        sharesCountProperty.onNext(shareLinksCount);
        return sharesCountProperty.asObservable();
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * Any nonzero count counts, including a negative one after extra removeComment calls.
     */
    public boolean hasComments() {
        return commentsCount != 0;
    }

    public Observable<Integer> getCommentsCountProperty() {
        commentsCountProperty.onNext(commentsCount);
        return commentsCountProperty.asObservable();
    }

    public void addComment() {
        commentsCount++;
        commentsCountProperty.onNext(commentsCount);
    }

    public void removeComment() {
        commentsCount--;
        commentsCountProperty.onNext(commentsCount);
    }

    /**
     * The text is built on the first call and cached, so it does not advance with time and later
     * contexts are ignored.
     */
    public CharSequence getTimeAgo(Context context) {
        if (timeAgo == null) {
            timeAgo = RelativeTimeFormatter.formatTimeAgo(context, getPublishedAt());
        }
        return timeAgo;
    }

    public Poll getPoll() {
        return poll;
    }

    public boolean hasPoll() {
        return poll != null;
    }

    @Override
    public org.joda.time.DateTime getPublishedAt() {
        return publishedAt;
    }

    public CharSequence getAuthorName() {
        return author == null ? "<no author>" : author.getDisplayName();
    }

    public boolean isExclusive() {
        return exclusive;
    }

    @Override
    public boolean isSubscriberOnly() {
        return subscriberOnly;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public boolean isShareable() {
        // Sharing needs a non-empty public URL and no exclusive, subscriber-only or poll flag; for
        // example, a subscriber-only post with a URL is not shareable.
        return !isExclusive() && !isSubscriberOnly() && !hasPoll() && !TextUtils.isEmpty(getPublicUrl());
    }

    public String getWallType() {
        return wall;
    }

    public Post getHighlightedComment() {
        return highlightedComment;
    }

    @Override
    public String toString() {
        return "Post{" + "id=" + id + ", content='" + content + "', publishedAt=" + publishedAt +
                ", images=" + images + ", videos=" + videos + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances equal a Post with the same id, unlike the class check
        // in User.
        if (!(o instanceof Post)) return false;
        Post post = (Post) o;
        return id == post.id;
    }

    @Override
    public int hashCode() {
        // Folds the upper and lower 32 bits of the id together, the same result as Long.hashCode.
        return (int) (id ^ (id >>> 32));
    }

    public boolean hasLinkWithUrl() {
        return links != null && links.getUrl() != null && !links.getUrl().isEmpty();
    }

    public String getLinkUrl() {
        if (links != null) {
            return links.getUrl();
        }
        return null;
    }

    public boolean getLinkIsShareable() {
        if (links != null) {
            return links.isShareable();
        }
        return false;
    }

    public String getPreferredAvatarUrl() {
        if (getAuthor() != null && getAuthor().getImage() != null) {
            return getAuthor().getImage().getPreferredVersionUrl(100.0F);
        }
        return null;
    }

    public boolean hasRepost() {
        return repostedFrom != null;
    }

    public Post getRepostedFrom() {
        return repostedFrom;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    /**
     * Sets the flag only; the like count and likedProperty stay as they were.
     */
    public void setLiked(boolean wasLiked) {
        this.liked = wasLiked;
    }

    public int getShareLinksCount() {
        return shareLinksCount;
    }

    public com.google.firebase.appindexing.Indexable getIndexable(String domainUrl) {
        // Example: domain d, wall "music" and id 42 give URL d/posts/42 and name music42.
        String postUrl = domainUrl + "/posts/" + id;
        return Indexables.digitalDocumentBuilder()
                .setName(wall + id)
                .setUrl(postUrl)
                .setText(content)
                .build();
    }

    public boolean hasActionButton() {
        // A button without a URL counts as absent.
        return actionButton != null && actionButton.getUrl() != null;
    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Link exposes the URL and shareable flag of its nested image link, giving null and false when
     * there is none.
     */
    public class Link {

        protected ImageLink image;

        public String getUrl() {
            if (image != null) {
                return image.getUrl();
            }
            return null;
        }

        public boolean isShareable() {
            if (image != null) {
                return image.isShareable();
            }
            return false;
        }

        public class ImageLink {

            protected boolean shareable;
            protected String url;

            public boolean isShareable() {
                return shareable;
            }

            public String getUrl() {
                return url;
            }
        }
    }

}
