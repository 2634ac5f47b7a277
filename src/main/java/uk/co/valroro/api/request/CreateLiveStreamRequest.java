/*
 * Live stream creation body with two flags: archive the upload, and send push notifications.
 */
package uk.co.valroro.api.request;

public class CreateLiveStreamRequest {
    private final boolean uploadToArchive;
    private final boolean pushEnabled;

    public CreateLiveStreamRequest(boolean uploadToArchive, boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        this.uploadToArchive = uploadToArchive;
    }
}
