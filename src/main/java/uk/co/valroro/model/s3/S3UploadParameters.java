/*
 * Pairs an S3Policy with S3Credentials for an upload; toString delegates to both, so the
 * credentials' own toString decides what appears in logs.
 */
package uk.co.valroro.model.s3;

public class S3UploadParameters {
    protected S3Policy policy;
    protected S3Credentials credentials;

    public S3Policy getPolicy() {
        return policy;
    }

    public S3Credentials getCredentials() {
        return credentials;
    }

    @Override
    public String toString() {
        return "S3UploadParameters{" +
                "policy=" + policy +
                ", credentials=" + credentials +
                '}';
    }
}
