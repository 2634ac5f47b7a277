/*
 * Uploads a bitmap to S3 as a JPEG, then reports where it went. upload() compresses the image into
 * memory and builds a TransferManager whose credentials come from the given S3UploadParameters. It
 * stores the object under a random key and arranges for the manager to shut down when the transfer
 * ends. getName(), getContentLength() and addMediaTo() read the bucket, key and size that upload()
 * records, so they are only meaningful after it has run.
 */
package uk.co.valroro.api.service;

import android.graphics.Bitmap;

import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import uk.co.valroro.api.request.HasMedia;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.s3.S3UploadParameters;

public class S3ImageUploader implements S3Uploader {
    private final Bitmap bitmap;
    private String fileName;
    /**
     * bucketName, name, key and contentLength are all written by upload() and hold nothing useful
     * before it.
     */
    private String bucketName;
    private String name;
    private String key;
    private long contentLength;

    public S3ImageUploader(final Bitmap bitmap, String fileName) {
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    @Override
    public void upload(ProgressListener progressListener, final S3UploadParameters s3UploadParameters) {
        DebugLog.logPair(bitmap, fileName);
        // Raises the SDK request logger to its most verbose level for the whole process, not just
        // this upload.
        Logger.getLogger("com.amazonaws.request").setLevel(Level.FINEST);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 85 on the 0 to 100 scale. The whole JPEG stays in memory, so contentLength is
        // the compressed size, not the bitmap's.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
        // Each credential getter reads s3UploadParameters whenever the SDK asks, rather than
        // copying the values once.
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
        // For example, prefix avatars, a random UUID u and fileName me.jpg give the key
        // avatars/u_me.jpg. The UUID keeps two uploads with the same file name apart.
        key = s3UploadParameters.getPolicy().getKeyPrefix() + "/" + name + "_" + fileName;
        ObjectMetadata metadata = new ObjectMetadata();
        contentLength = outputStream.size();
        metadata.setContentType("image/jpeg");
        metadata.setContentLength(contentLength);
        Upload upload = transferManager.upload(bucketName, key, new ByteArrayInputStream(outputStream.toByteArray()), metadata);
        upload.addProgressListener(progressListener);
        // A second listener shuts the manager down once the transfer completes, fails or is
        // cancelled. upload() itself returns without waiting for the transfer.
        S3Uploader.shutDownWhenDone(upload, transferManager);
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    public String getName() {
        // Trailing slashes are stripped from the server string before joining, so a value ending
        // in one or more slashes still gives single separators: server/bucket/key.
        return DiscipleApplication.getInstance().getString(R.string.disciple_server).replaceAll("/+$", "") + "/" + bucketName + "/" + key;
    }

    @Override
    public void addMediaTo(HasMedia request) {
        request.addImage(getName());
    }

    @Override
    public void modify(HasMedia hasMedia) {
        addMediaTo(hasMedia);
    }

    @Override
    public PostAnalytics.PostType getMediaType() {
        return PostAnalytics.PostType.Photo;
    }
}
