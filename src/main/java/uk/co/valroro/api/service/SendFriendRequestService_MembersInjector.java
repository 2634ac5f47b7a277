/*
 * Injects a SendFriendRequestService: the supertype injector handles the fields declared in
 * BaseService, then discipleApi is taken from its provider. The factory calls this on every
 * instance it creates.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.SendFriendRequestParams;
import uk.co.valroro.api.response.SendFriendRequestResponse;

public final class SendFriendRequestService_MembersInjector implements MembersInjector<SendFriendRequestService> {
  private final MembersInjector<BaseService<SendFriendRequestResponse, SendFriendRequestParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public SendFriendRequestService_MembersInjector(MembersInjector<BaseService<SendFriendRequestResponse, SendFriendRequestParams>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(SendFriendRequestService instance) {
    // A null target fails at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection runs before the subclass's own field is assigned.
    supertypeInjector.injectMembers(instance);
    // discipleApi has no access modifier, so this direct assignment works only because both
    // classes are in the same package.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<SendFriendRequestService> create(MembersInjector<BaseService<SendFriendRequestResponse, SendFriendRequestParams>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new SendFriendRequestService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
