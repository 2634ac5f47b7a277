/*
 * Deletes one comment: doWork passes the identifier held in the StringHolder to the API client and
 * returns the raw Retrofit response.
 */
package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.util.StringHolder;

public class DeleteCommentService extends BaseService<Response, StringHolder> {

    protected DiscipleApi discipleApi;

    protected DeleteCommentService() {
        super();
    }

    @Override
    protected Response doWork(StringHolder params) {
        return discipleApi.deleteComment(params.getValue());
    }

}
