package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ListCommentsParams;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Comments;

/**
 * Lists comments for an item; remembers the last parameters so a later call can repeat the
 * request.
 */
public class ListCommentsService extends UncachedService<Comments, ListCommentsParams> {
    protected DiscipleApi discipleApi;

    /**
     * Holds the last non-null parameters used; null until the first successful lookup.
     */
    protected ListCommentsParams lastParam;

    protected ListCommentsService() {
    }

    @Override
    protected Comments doWork(ListCommentsParams param) {

        // A missing or negative id reuses the previous request's parameters
        if (param == null || param.getId() < 0) {
            // If no earlier call stored parameters, there is no request to repeat: no comments.
            if (lastParam == null) {
                return new Comments();
            }
            param = lastParam;
        }
        Comments result = discipleApi.listComments(param.getTypeStr(), param.getIdStr());
        DebugLog.logError(result);
        // Only non-null parameters are remembered, so a null fallback never wipes the stored
        // request.
        if (param != null) {
            lastParam = param;
        }
        // Not-ready items are dropped before reversing, so the reversed list holds only ready
        // comments.
        result.removeNotReadyItems();
        result.reverse();
        return result;
    }
}
