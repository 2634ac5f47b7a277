/*
 * Creates a post through the API client and, once that call has returned, logs a make-post event
 * before handing the API response back unchanged.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreatePostRequest;
import uk.co.valroro.api.response.CreatePostResponse;
import uk.co.valroro.application.FacebookEventLogger;
import uk.co.valroro.logging.DebugLog;

public class CreatePostService extends UncachedService<CreatePostResponse, CreatePostRequest> {

    /**
     * Left null by the constructor; the members injector must fill it before doWork runs.
     */
    protected DiscipleApi discipleApi;

    protected CreatePostService() {
        super();
    }

    @Override
    protected CreatePostResponse doWork(CreatePostRequest params) {
        DebugLog.logEmpty();

        CreatePostResponse createResponse = discipleApi.createPost(params);

        FacebookEventLogger facebookEventLogger = new FacebookEventLogger();
        facebookEventLogger.logEvent(FacebookEventLogger.makePostEvent);

        return createResponse;
    }

}
