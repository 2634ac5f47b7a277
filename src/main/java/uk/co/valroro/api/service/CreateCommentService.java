/*
 * Posts a comment through the API, passing the params' type name, its post id as a string and its
 * request object. After that it logs a comment event and returns the server response.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.CreateCommentParams;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.CreateCommentResponse;
import uk.co.valroro.application.FacebookEventLogger;
import uk.co.valroro.logging.DebugLog;

public class CreateCommentService extends UncachedService<CreateCommentResponse, CreateCommentParams> {
    protected DiscipleApi discipleApi;

    protected CreateCommentService() {}

    @Override
    protected CreateCommentResponse doWork(CreateCommentParams params) {
        DebugLog.logError(params);
        // A post id of 7 is sent as "7"; the type goes by its enum name.
        CreateCommentResponse response = discipleApi.createComment(params.getType().name(), String.valueOf(params.getPostId()), params.getRequest());
        // A new logger is made per call, and the event is logged only after createComment returns;
        // if the call throws, no event is recorded.
        FacebookEventLogger facebookEventLogger = new FacebookEventLogger();
        facebookEventLogger.logEvent(FacebookEventLogger.makeCommentEvent);
        return response;
    }
}
