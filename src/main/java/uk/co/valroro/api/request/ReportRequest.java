/*
 * Report body in which only reason is serialized; postId is transient, so Gson skips it and it is
 * readable only through getPostId.
 */
package uk.co.valroro.api.request;

public class ReportRequest {
    private String reason;
    private transient String postId;

    public ReportRequest(String postId, String reason) {
        this.reason = reason;
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
