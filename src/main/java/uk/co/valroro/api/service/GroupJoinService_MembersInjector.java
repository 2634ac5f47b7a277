/*
 * Sets the fields of a GroupJoinService after construction. The UncachedService<GroupJoinResponse,
 * String> injector handles the superclass, and then discipleApi is assigned. The generic arguments
 * show the service turns a String request into a GroupJoinResponse.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.GroupJoinResponse;

public final class GroupJoinService_MembersInjector implements MembersInjector<GroupJoinService> {
  private final MembersInjector<UncachedService<GroupJoinResponse, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public GroupJoinService_MembersInjector(MembersInjector<UncachedService<GroupJoinResponse, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupJoinService instance) {
    if (instance == null) {
      // A null instance fails before the superclass injector is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's fields are injected before the subclass field, keeping the order in which
    // constructors would run.
    supertypeInjector.injectMembers(instance);
    // The provider is consulted again on every injection.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<GroupJoinService> create(MembersInjector<UncachedService<GroupJoinResponse, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new GroupJoinService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
