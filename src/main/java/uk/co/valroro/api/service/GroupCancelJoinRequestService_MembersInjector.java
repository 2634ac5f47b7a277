/*
 * Injects a GroupCancelJoinRequestService. It delegates first to the UncachedService<Response,
 * String> injector and then sets discipleApi. The type arguments show the service takes a String
 * request and yields retrofit's raw client Response rather than a parsed model.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public final class GroupCancelJoinRequestService_MembersInjector implements MembersInjector<GroupCancelJoinRequestService> {
  private final MembersInjector<UncachedService<Response, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public GroupCancelJoinRequestService_MembersInjector(MembersInjector<UncachedService<Response, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupCancelJoinRequestService instance) {
    // A null instance is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first, so the subclass assignment always finds the parent already
    // injected.
    supertypeInjector.injectMembers(instance);
    // The provider is asked anew for each instance injected.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<GroupCancelJoinRequestService> create(MembersInjector<UncachedService<Response, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new GroupCancelJoinRequestService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
