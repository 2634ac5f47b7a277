/*
 * Holds the three values of a temporary S3 credential set. The fields are only read here, through
 * getters, and never set.
 */
package uk.co.valroro.model.s3;

/**
 * Temporary credentials for an upload to S3.
 */
public class S3Credentials {

    protected String accessKeyId;

    protected String secretAccessKey;

    protected String sessionToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
