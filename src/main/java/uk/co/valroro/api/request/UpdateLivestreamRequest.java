/*
 * Live stream update body with maximum viewer count, duration and archive flag; the constructor
 * takes them in the order maxViewers, duration, uploadToArchive.
 */
package uk.co.valroro.api.request;

public class UpdateLivestreamRequest {
    private int duration;
    private boolean uploadToArchive;
    private int maxViewers;

    public UpdateLivestreamRequest(int maxViewers, int duration, boolean uploadToArchive) {
        this.maxViewers = maxViewers;
        this.duration = duration;
        this.uploadToArchive = uploadToArchive;
    }
}
