/*
 * Deletes a post: doWork sends the identifier stored in the StringHolder to the API client and
 * returns the response object the client gives back, without inspecting it.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.DeletePostCommentResponse;
import uk.co.valroro.util.StringHolder;

public class DeletePostService extends BaseService<DeletePostCommentResponse, StringHolder> {

    protected DiscipleApi discipleApi;

    protected DeletePostService() {
        super();
    }

    @Override
    protected DeletePostCommentResponse doWork(StringHolder params) {
        return discipleApi.deletePost(params.getValue());
    }

}
