/*
 * Carries the post id and the URL of the link that shares one post.
 */
package uk.co.valroro.api.response;

/**
 * Wraps the share link made for one post.
 */
public class PostShareLinkResponse {
    /**
     * Has no default, so getPostShareLink returns null until the field is set.
     */
    protected PostShareLink postShareLink;

    public PostShareLink getPostShareLink() {
        return postShareLink;
    }

    public static class PostShareLink {
        protected long postId;
        protected String url;

        public long getPostId() {
            return postId;
        }

        public String getUrl() {
            return url;
        }
    }
}
