/*
 * Fills the injectable fields of a FriendRequestsService that has already been constructed. It
 * first delegates to the injector for the UncachedService<FriendRequests, Void> superclass and
 * then sets discipleApi from its provider. FriendRequestsService_Factory runs it straight after
 * construction.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.FriendRequests;

public final class FriendRequestsService_MembersInjector implements MembersInjector<FriendRequestsService> {
  private final MembersInjector<UncachedService<FriendRequests, Void>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public FriendRequestsService_MembersInjector(MembersInjector<UncachedService<FriendRequests, Void>> supertypeInjector,
                                               Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(FriendRequestsService instance) {
    // A null instance fails at once, before either the superclass or the subclass step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before the subclass's own field, the same order in which
    // constructors would run.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection; whether it hands back a shared DiscipleApi
    // depends on how that provider is bound.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<FriendRequestsService> create(MembersInjector<UncachedService<FriendRequests, Void>> supertypeInjector,
                                                          Provider<DiscipleApi> discipleApiProvider) {
    return new FriendRequestsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
