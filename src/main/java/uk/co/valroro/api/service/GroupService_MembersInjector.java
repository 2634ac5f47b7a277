/*
 * Completes a GroupService after construction. The UncachedService<Group, String> injector handles
 * superclass fields, and then discipleApi is set. The type arguments show a String request
 * yielding a single Group.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Group;

public final class GroupService_MembersInjector implements MembersInjector<GroupService> {
  private final MembersInjector<UncachedService<Group, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public GroupService_MembersInjector(MembersInjector<UncachedService<Group, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupService instance) {
    if (instance == null) {
      // A null instance throws before either injection step runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, matching the order in which constructors would run.
    supertypeInjector.injectMembers(instance);
    // The provider is consulted for every instance injected.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<GroupService> create(MembersInjector<UncachedService<Group, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new GroupService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
