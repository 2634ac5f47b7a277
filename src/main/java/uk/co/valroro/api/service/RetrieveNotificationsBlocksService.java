/*
 * Fetches notification blocks from DiscipleApi. It needs no input, so its parameter type is Void
 * and doWork ignores the argument, which may be null.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.NotificationBlocksResponse;

public class RetrieveNotificationsBlocksService extends UncachedService<NotificationBlocksResponse, Void> {
    protected DiscipleApi discipleApi;

    protected RetrieveNotificationsBlocksService() {
    }

    @Override
    protected NotificationBlocksResponse doWork(Void params) {
        return discipleApi.retrieveNotificationBlocksResponse();
    }
}
