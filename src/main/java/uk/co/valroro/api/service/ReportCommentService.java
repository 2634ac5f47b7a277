/*
 * Reports content through DiscipleApi.reportComment, passing the post id from the ReportRequest as
 * its own argument alongside the full request, and returns the ReportWrapper unchanged.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ReportRequest;
import uk.co.valroro.api.response.ReportWrapper;
import uk.co.valroro.logging.DebugLog;

public class ReportCommentService extends BaseService<ReportWrapper, ReportRequest> {

    protected DiscipleApi discipleApi;

    protected ReportCommentService() {
    }

    @Override
    protected ReportWrapper doWork(ReportRequest params) {
        // Logs an empty entry before each API call.
        DebugLog.logEmpty();
        return discipleApi.reportComment(params.getPostId(), params);
    }
}
