/*
 * Holds one VideoAdData from a reply and returns it through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.VideoAdData;

public class VideoAdResponse {

    private VideoAdData videoAd;

    public VideoAdData getVideoAd() {
        return videoAd;
    }

}
