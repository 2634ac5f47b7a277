/*
 * Reports a post through DiscipleApi.reportPost, passing the request's post id separately along
 * with the whole ReportRequest, and returns the resulting ReportWrapper.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ReportRequest;
import uk.co.valroro.api.response.ReportWrapper;
import uk.co.valroro.logging.DebugLog;

public class ReportPostService extends BaseService<ReportWrapper, ReportRequest> {

    protected DiscipleApi discipleApi;

    protected ReportPostService() {
    }

    @Override
    protected ReportWrapper doWork(ReportRequest params) {
        // Logs an empty entry before each API call.
        DebugLog.logEmpty();
        return discipleApi.reportPost(params.getPostId(), params);
    }
}
