/*
 * Uploads a video file to S3 as video/mp4, streaming it from disk rather than loading it into
 * memory. upload() builds a TransferManager whose credentials come from the given
 * S3UploadParameters and stores the file under a random key. It also raises the multipart
 * threshold and leaves shutdown to S3Uploader.shutDownWhenDone. getName(), getContentLength() and
 * addMediaTo() read what upload() records, so they are only meaningful after it.
 */
package uk.co.valroro.api.service;

import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManagerConfiguration;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import uk.co.valroro.api.request.HasMedia;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.s3.S3UploadParameters;

public class S3VideoUploader implements S3Uploader {
    private final File file;
    /**
     * All four fields are written by upload() and hold nothing useful before it.
     */
    private String bucketName;
    private String name;
    private String key;
    private long contentLength;

    public S3VideoUploader(File file) {
        this.file = file;
    }

    @Override
    public void upload(final ProgressListener uploadProgressListener, final S3UploadParameters s3UploadParameters) throws FileNotFoundException {
        // Raises the SDK request logger to its most verbose level, process-wide.
        Logger.getLogger("com.amazonaws.request").setLevel(Level.FINEST);

        TransferManager transferManager = new TransferManager(new AWSSessionCredentials() {
            @Override
            public String getSessionToken() {
                return s3UploadParameters.getCredentials().getSessionToken();
            }

            @Override
            public String getAWSAccessKeyId() {
                return s3UploadParameters.getCredentials().getAccessKeyId();
            }

            @Override
            public String getAWSSecretKey() {
                return s3UploadParameters.getCredentials().getSecretAccessKey();
            }
        });

        transferManager.getAmazonS3Client().setEndpoint(DiscipleApplication.getInstance().getString(R.string.disciple_server));
        bucketName = s3UploadParameters.getPolicy().getBucket();
        name = UUID.randomUUID().toString();
        // Uses the same key scheme as images: prefix p and file clip.mp4 give the key
        // p/<uuid>_clip.mp4.
        key = s3UploadParameters.getPolicy().getKeyPrefix() + "/" + name + "_" +file.getName();
        ObjectMetadata metadata = new ObjectMetadata();
        // file.length() is 0 for a missing file, but then the FileInputStream below throws
        // FileNotFoundException before any transfer starts.
        contentLength = file.length();
        metadata.setContentLength(contentLength);
        metadata.setContentType("video/mp4");

        TransferManagerConfiguration transferManagerConfiguration = new TransferManagerConfiguration();
        // 100 * 1024 * 1024 = 104,857,600 bytes. A 50 MB video goes up in one request, while a 200
        // MB one is split into parts.
        transferManagerConfiguration.setMultipartUploadThreshold(100 * 1024 * 1024);
        // The configuration must be applied before transferManager.upload() for it to affect this
        // transfer.
        transferManager.setConfiguration(transferManagerConfiguration);
        // The SDK reads this stream on its own threads, after upload() has returned.
        Upload upload = transferManager.upload(bucketName, key, new FileInputStream(file), metadata);
        upload.addProgressListener(uploadProgressListener);
        S3Uploader.shutDownWhenDone(upload, transferManager);
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    public String getName() {
        // Trailing slashes on the server string are dropped, so the address has single separators.
        return DiscipleApplication.getInstance().getString(R.string.disciple_server).replaceAll("/+$", "") + "/" + bucketName + "/" + key;
    }

    @Override
    public void addMediaTo(HasMedia request) {
        request.addVideo(getName());
    }

    @Override
    public void modify(HasMedia hasMedia) {
        addMediaTo(hasMedia);
    }

    @Override
    public PostAnalytics.PostType getMediaType() {
        return PostAnalytics.PostType.Video;
    }
}
