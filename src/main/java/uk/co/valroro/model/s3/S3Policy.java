/*
 * Holds the target S3 bucket and key prefix for an upload, with read-only getters and a toString
 * that quotes both values.
 */
package uk.co.valroro.model.s3;

public class S3Policy {

    protected String bucket;

    protected String keyPrefix;

    public String getBucket() {
        return bucket;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    @Override
    public String toString() {
        return "S3Policy{" +
                "bucket='" + bucket + '\'' +
                ", keyPrefix='" + keyPrefix + '\'' +
                '}';
    }
}
