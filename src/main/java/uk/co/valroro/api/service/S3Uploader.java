/*
 * Defines what an S3 upload offers the rest of the app: start a transfer with the given
 * parameters, report its size in bytes and attach its resulting address to a request. Both
 * uploaders call the shared shutDownWhenDone helper so that the TransferManager each upload
 * creates is released.
 */
package uk.co.valroro.api.service;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;

import java.io.FileNotFoundException;

import uk.co.valroro.api.request.HasMedia;
import uk.co.valroro.model.s3.S3UploadParameters;

public interface S3Uploader extends UploadedAttachment{
    public void upload(final ProgressListener uploadProgressListener, S3UploadParameters s3UploadParameters) throws FileNotFoundException;
    public long getContentLength();
    public void addMediaTo(HasMedia request);

    /**
     * Shuts the upload's TransferManager down once the upload has completed, failed or been
     * cancelled, so its threads do not outlive the upload.
     */
    static void shutDownWhenDone(Upload upload, final TransferManager transferManager) {
        upload.addProgressListener(new ProgressListener() {
            @Override
            public void progressChanged(ProgressEvent progressEvent) {
                int code = progressEvent.getEventCode();
                // Only these three end states trigger the shutdown. Progress and part events pass
                // through without effect.
                if (code == ProgressEvent.COMPLETED_EVENT_CODE || code == ProgressEvent.FAILED_EVENT_CODE
                        || code == ProgressEvent.CANCELED_EVENT_CODE) {
                    transferManager.shutdownNow();
                }
            }
        });
    }
}
