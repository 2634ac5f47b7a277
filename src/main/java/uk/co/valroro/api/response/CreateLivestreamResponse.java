/*
 * Wraps one Livestream and forwards its id and publishing URL. Both getters read through the
 * livestream, so it must be set before they are called; toString prints the wrapped object.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Livestream;

public class CreateLivestreamResponse {
    private Livestream livestream;

    public String getId() {
        return livestream.getId();
    }

    public String getPublishingUrl() {
        return livestream.getPublishingUrl();
    }

    @Override
    public String toString() {
        return "CreateLivestreamResponse{" +
                "livestream=" + livestream +
                '}';
    }
}
