/*
 * Completes a RetrieveNotificationsBlocksService after construction. The
 * UncachedService<NotificationBlocksResponse, Void> injector fills the inherited fields, then
 * discipleApi is taken from its provider, giving doWork the client it calls to fetch notification
 * blocks.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.NotificationBlocksResponse;

public final class RetrieveNotificationsBlocksService_MembersInjector implements MembersInjector<RetrieveNotificationsBlocksService> {
  private final MembersInjector<UncachedService<NotificationBlocksResponse, Void>> supertypeInjector;
  /**
   * Asked for a DiscipleApi on every injectMembers call.
   */
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public RetrieveNotificationsBlocksService_MembersInjector(
      MembersInjector<UncachedService<NotificationBlocksResponse, Void>> supertypeInjector, javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RetrieveNotificationsBlocksService instance) {
    // Rejects null with NullPointerException, so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are set before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<RetrieveNotificationsBlocksService> create(
      MembersInjector<UncachedService<NotificationBlocksResponse, Void>> supertypeInjector, javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new RetrieveNotificationsBlocksService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
