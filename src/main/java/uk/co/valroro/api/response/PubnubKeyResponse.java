/*
 * Carries the PubNub publish key that the server hands out.
 */
package uk.co.valroro.api.response;

public class PubnubKeyResponse {
    protected String pubnubPublishKey;

    public String getPubnubPublishKey() {
        return pubnubPublishKey;
    }
}
