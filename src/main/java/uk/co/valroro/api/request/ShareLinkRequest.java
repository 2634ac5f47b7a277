/*
 * Holds the id of the post whose share link is requested, readable through getPostId.
 */
package uk.co.valroro.api.request;

public class ShareLinkRequest {
    private long postId;

    public ShareLinkRequest(long postId) {
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }
}
