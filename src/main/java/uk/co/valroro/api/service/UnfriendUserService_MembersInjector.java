package uk.co.valroro.api.service;

import dagger.MembersInjector;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.UnfriendUserParams;

/**
 * Injects an UnfriendUserService. Its parent injector is typed as BaseService with a Response
 * result and UnfriendUserParams parameter, matching the service's direct superclass rather than
 * UncachedService. After the parent injector runs, discipleApi and friendsService are each taken
 * from their own provider. Both fields must be set before doWork runs, because doWork uses both.
 */
public final class UnfriendUserService_MembersInjector implements MembersInjector<UnfriendUserService> {
  private final MembersInjector<BaseService<Response, UnfriendUserParams>> supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;
  private final javax.inject.Provider<FriendsService> friendsServiceProvider;

  public UnfriendUserService_MembersInjector(
      MembersInjector<BaseService<Response, UnfriendUserParams>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<FriendsService> friendsServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.friendsServiceProvider = friendsServiceProvider;
  }

  @Override
  public void injectMembers(UnfriendUserService instance) {
    // Null is rejected before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the two own fields, so inherited state is set first.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // friendsService is needed after the API call in doWork. If it is left unset, the unfriend
    // request is still sent, but the remove step fails.
    instance.friendsService = friendsServiceProvider.get();
  }

  public static MembersInjector<UnfriendUserService> create(
      MembersInjector<BaseService<Response, UnfriendUserParams>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<FriendsService> friendsServiceProvider) {
    return new UnfriendUserService_MembersInjector(
        supertypeInjector, discipleApiProvider, friendsServiceProvider);
  }
}
