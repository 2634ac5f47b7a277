/*
 * Request body registering a device for push: a registration id, a distribution value and a token,
 * stored as given.
 */
package uk.co.valroro.api.request;

public class RegisterForPushRequest {
    private String registrationId;
    private String distribution;
    private String token;

    public RegisterForPushRequest(String registrationId, String distribution, String token) {
        this.registrationId = registrationId;
        this.distribution = distribution;
        this.token = token;
    }
}
