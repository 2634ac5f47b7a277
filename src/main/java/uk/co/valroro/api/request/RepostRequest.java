/*
 * Repost body with optional text, target wall, notify flag and the id of the post being reposted.
 * Empty text becomes null, which Gson omits by default; postId is also readable through getPostId.
 */
package uk.co.valroro.api.request;

import android.text.TextUtils;

public class RepostRequest {

    private final String content;
    private String wall;
    private boolean notify;
    private long postId;

    public RepostRequest(String content, String wall, boolean notify, long postId) {
        this.content = TextUtils.isEmpty(content) ? null : content;
        this.wall = wall;
        this.notify = notify;
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }

    @Override
    public String toString() {
        return "CreatePostRequest{" +
                "content='" + content + '\'' +
                "wall=" + wall + '\'' +
                "notify=" + notify + '\'' +
                "postId=" + postId +
                '}';
    }
}
