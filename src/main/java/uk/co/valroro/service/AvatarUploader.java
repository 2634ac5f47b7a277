/*
 * Runs one avatar upload on its own thread. It fetches S3 upload parameters from the API, passes
 * the bitmap and file name to an S3ImageUploader, and then reacts to that uploader's progress
 * events. When the upload completes, it registers the uploader's name with the API through a
 * CreateAvatarRequest and then reports success to the optional callback. Failure, cancel, reset
 * and part-failure events report failure instead, as does any exception thrown while fetching
 * parameters or starting the upload.
 */
package uk.co.valroro.service;

import android.graphics.Bitmap;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;

import javax.inject.Inject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateAvatarRequest;
import uk.co.valroro.api.service.S3ImageUploader;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.s3.S3UploadParameters;

public class AvatarUploader extends Thread {

    @Inject
    DiscipleApi api;

    private String fileName;

    private UploadCallback callback;

    private Bitmap image;

    public static interface UploadCallback {
        void onUploadComplete();

        void onUploadFailed();
    }

    public AvatarUploader(DiscipleApi api, Bitmap image, String fileName, UploadCallback callback) {
        this.api = api;
        this.image = image;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Parameters are fetched before any uploader exists, so if this call throws, the catch
            // below reports failure and no upload is attempted.
            S3UploadParameters params = api.retrieveUploadParameters("");

            final S3ImageUploader uploader = new S3ImageUploader(image, fileName);
            uploader.upload(new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent progressEvent) {
                    DebugLog.logTag("progresschanged");
                    switch (progressEvent.getEventCode()) {
                        case ProgressEvent.COMPLETED_EVENT_CODE:
                            DebugLog.logTag("fileurl: " + uploader.getName());
                            // The uploader's name becomes the avatar URL. The callback hears of
                            // success only after createAvatarRequest has returned.
                            String url = uploader.getName();
                            CreateAvatarRequest request = new CreateAvatarRequest(url);
                            api.createAvatarRequest(request);
                            // The callback is optional, so every report is null-guarded.
                            if (callback != null) {
                                callback.onUploadComplete();
                            }
                            DebugLog.countCalls("Image uploaded");
                            break;
                        case ProgressEvent.FAILED_EVENT_CODE:
                            if (callback != null) {
                                callback.onUploadFailed();
                            }
                            break;
                        // These three codes are handled exactly like FAILED. Other event codes,
                        // such as plain progress updates, match no case and are only logged.
                        case ProgressEvent.CANCELED_EVENT_CODE:
                        case ProgressEvent.RESET_EVENT_CODE:
                        case ProgressEvent.PART_FAILED_EVENT_CODE:
                            if (callback != null) {
                                callback.onUploadFailed();
                            }
                            break;
                    }
                }
            }, params);
        } catch (Exception e) {
            // Any exception thrown while fetching parameters or starting the upload ends here. It
            // is counted with its message and reported as a failure.
            DebugLog.countCalls("Exception getting S3UpoadParams: " + e.getMessage());
            if (callback != null) {
                callback.onUploadFailed();
            }
        }
    }

}
