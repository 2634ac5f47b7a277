/*
 * Forwards a notification-blocks request unchanged to the API and returns the raw Response.
 * Because it extends UncachedService, no cached value is served.
 */
package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.NotificationBlocksRequest;

public class UpdateNotificationBlocksService extends UncachedService<Response, NotificationBlocksRequest> {

  DiscipleApi discipleApi;

  protected UpdateNotificationBlocksService() {

  }

  @Override
  protected Response doWork(NotificationBlocksRequest request) {
    return discipleApi.updateNotificationBlocks(request);
  }
}
