/*
 * Completes a GroupLeaveService in the same two steps used for the cancel-join service, with which
 * it shares the UncachedService<Response, String> supertype. The superclass is injected first,
 * then discipleApi. The request type is a String and the result is retrofit's raw client Response.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public final class GroupLeaveService_MembersInjector implements MembersInjector<GroupLeaveService> {
  private final MembersInjector<UncachedService<Response, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public GroupLeaveService_MembersInjector(MembersInjector<UncachedService<Response, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupLeaveService instance) {
    // A null instance throws immediately, so neither step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass state is made ready before the subclass's own field is written.
    supertypeInjector.injectMembers(instance);
    // A provider lookup happens for each injected instance.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<GroupLeaveService> create(MembersInjector<UncachedService<Response, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new GroupLeaveService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
