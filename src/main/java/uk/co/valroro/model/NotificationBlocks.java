/*
 * Gson-mapped switches for notification kinds, one boolean per kind, which is true when that kind
 * is blocked. Each field reads and writes the JSON key in its annotation, and the getter and
 * setter pairs only read and set these fields.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public class NotificationBlocks {

    /**
     * A key absent from the JSON leaves its flag false, so that kind counts as not blocked.
     */
    @SerializedName("artist_post/new")
    private boolean newArtistPostBlocked;

    /**
     * Separate from the friend-comment flag below, so the two kinds of user-post comment can be
     * blocked independently.
     */
    @SerializedName("user_post/new_comment")
    private boolean newCommentInUserPostBlocked;

    @SerializedName("user_post/friend_comment")
    private boolean newFriendCommentInUserPostBlocked;

    @SerializedName("friendship/request")
    private boolean newFriendshipRequestBlocked;

    @SerializedName("conversation/new_message")
    private boolean newMessageInConversationBlocked;

    @SerializedName("livestream/start")
    private boolean livestreamStartBlocked;

    @SerializedName("mention/new")
    private boolean newMentionBlocked;

    /**
     * Setting a flag changes only this object; when Gson writes the object back out it uses the
     * same keys as above.
     */
    public boolean isNewArtistPostBlocked() {
        return newArtistPostBlocked;
    }

    public void setNewArtistPostBlocked(boolean newArtistPostBlocked) {
        this.newArtistPostBlocked = newArtistPostBlocked;
    }

    public boolean isNewCommentInUserPostBlocked() {
        return newCommentInUserPostBlocked;
    }

    public void setNewCommentInUserPostBlocked(boolean newCommentInUserPostBlocked) {
        this.newCommentInUserPostBlocked = newCommentInUserPostBlocked;
    }

    public boolean isNewFriendCommentInUserPostBlocked() {
        return newFriendCommentInUserPostBlocked;
    }

    public void setNewFriendCommentInUserPostBlocked(boolean newFriendCommentInUserPostBlocked) {
        this.newFriendCommentInUserPostBlocked = newFriendCommentInUserPostBlocked;
    }

    public boolean isNewFriendshipRequestBlocked() {
        return newFriendshipRequestBlocked;
    }

    public void setNewFriendshipRequestBlocked(boolean newFriendshipRequestBlocked) {
        this.newFriendshipRequestBlocked = newFriendshipRequestBlocked;
    }

    public boolean isNewMessageInConversationBlocked() {
        return newMessageInConversationBlocked;
    }

    public void setNewMessageInConversationBlocked(boolean newMessageInConversationBlocked) {
        this.newMessageInConversationBlocked = newMessageInConversationBlocked;
    }

    public boolean isLivestreamStartBlocked() {
        return livestreamStartBlocked;
    }

    public void setLivestreamStartBlocked(boolean livestreamStartBlocked) {
        this.livestreamStartBlocked = livestreamStartBlocked;
    }

    public boolean isNewMentionBlocked() {
        return newMentionBlocked;
    }

    public void setNewMentionBlocked(boolean newMentionBlocked) {
        this.newMentionBlocked = newMentionBlocked;
    }
}
