/*
 * Fetches the PubNub publish key: doWork ignores its Void input and returns whatever
 * DiscipleApi.getPubnubPublishKey() gives.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.PubnubKeyResponse;

public class PubnubPublishKeyService extends UncachedService<PubnubKeyResponse, Void> {

    DiscipleApi discipleApi;

    @SuppressWarnings("DesignForExtension")
    @Override
    protected PubnubKeyResponse doWork(Void v) {
        return discipleApi.getPubnubPublishKey();
    }
}
