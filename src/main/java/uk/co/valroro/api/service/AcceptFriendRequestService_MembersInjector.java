package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

/**
 * Fills the injected fields of an AcceptFriendRequestService. It first sets the UncachedService
 * superclass fields through the supertype injector. It then sets the API client and the
 * FriendsService, taken from their providers. Each injectMembers call asks each provider again, so
 * whether instances are shared depends on how those providers are scoped.
 */
public final class AcceptFriendRequestService_MembersInjector
    implements MembersInjector<AcceptFriendRequestService> {
  private final MembersInjector<UncachedService<Participant, Participant>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<FriendsService> friendsServiceProvider;

  public AcceptFriendRequestService_MembersInjector(
      MembersInjector<UncachedService<Participant, Participant>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<FriendsService> friendsServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.friendsServiceProvider = friendsServiceProvider;
  }

  @Override
  public void injectMembers(AcceptFriendRequestService instance) {
    // Rejects null at once with a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set first, so the inherited state is ready before the subclass fields
    // are assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.friendsService = friendsServiceProvider.get();
  }

  public static MembersInjector<AcceptFriendRequestService> create(
      MembersInjector<UncachedService<Participant, Participant>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<FriendsService> friendsServiceProvider) {
    return new AcceptFriendRequestService_MembersInjector(
        supertypeInjector, discipleApiProvider, friendsServiceProvider);
  }
}
