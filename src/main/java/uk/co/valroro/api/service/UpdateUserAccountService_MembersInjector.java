package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.UpdateUserAccountRequest;
import uk.co.valroro.api.response.UserAccountResponse;
import uk.co.valroro.helpers.UserHelper;

/**
 * Injects an UpdateUserAccountService. The injector for its UncachedService parent runs first,
 * then discipleApi and userHelper are each taken from their own provider. doWork uses both fields,
 * calling the API twice and then saving through userHelper, so an instance must pass through this
 * injector before use. The providers and parent injector are held in final fields and reused for
 * every instance injected.
 */
public final class UpdateUserAccountService_MembersInjector implements MembersInjector<UpdateUserAccountService> {
  private final MembersInjector<UncachedService<UserAccountResponse, UpdateUserAccountRequest>> supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;
  private final javax.inject.Provider<UserHelper> userHelperProvider;

  public UpdateUserAccountService_MembersInjector(
      MembersInjector<UncachedService<UserAccountResponse, UpdateUserAccountRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<UserHelper> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(UpdateUserAccountService instance) {
    // Null is refused before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are set before the two subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // userHelper is needed at the end of doWork. Without it, the update and groups calls still go
    // out, but saving the user fails.
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<UpdateUserAccountService> create(
      MembersInjector<UncachedService<UserAccountResponse, UpdateUserAccountRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<UserHelper> userHelperProvider) {
    return new UpdateUserAccountService_MembersInjector(
        supertypeInjector, discipleApiProvider, userHelperProvider);
  }
}
