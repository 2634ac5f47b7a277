/*
 * Passes a live-stream creation request unchanged to the API and returns the API's response as it
 * is.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateLiveStreamRequest;
import uk.co.valroro.api.response.CreateLivestreamResponse;

public class CreateLiveStreamService extends BaseService<CreateLivestreamResponse, CreateLiveStreamRequest> {

    protected DiscipleApi discipleApi;

    protected CreateLiveStreamService() {}

    @Override
    protected CreateLivestreamResponse doWork(CreateLiveStreamRequest params) {
        return discipleApi.createLivestream(params);
    }
}
