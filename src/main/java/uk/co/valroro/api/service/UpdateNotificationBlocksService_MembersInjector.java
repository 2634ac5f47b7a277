/*
 * Injects an UpdateNotificationBlocksService. The injector for its UncachedService parent runs
 * first, then discipleApi is filled from its provider. The static create method just calls the
 * constructor with the same two arguments, so the two routes build the same injector.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.NotificationBlocksRequest;

public final class UpdateNotificationBlocksService_MembersInjector implements MembersInjector<UpdateNotificationBlocksService> {
  private final MembersInjector<UncachedService<Response, NotificationBlocksRequest>> supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public UpdateNotificationBlocksService_MembersInjector(
      MembersInjector<UncachedService<Response, NotificationBlocksRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(UpdateNotificationBlocksService instance) {
    // Throws before anything is injected when given null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before discipleApi, and the provider is asked on every call.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<UpdateNotificationBlocksService> create(
      MembersInjector<UncachedService<Response, NotificationBlocksRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new UpdateNotificationBlocksService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
