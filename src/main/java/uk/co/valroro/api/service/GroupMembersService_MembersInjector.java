/*
 * Injects a GroupMembersService after it is constructed. The UncachedService<GroupMembersResponse,
 * String> injector fills the superclass's fields, and then discipleApi is set from its provider.
 * From the type arguments, the service maps a String request to a GroupMembersResponse.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.GroupMembersResponse;

public final class GroupMembersService_MembersInjector implements MembersInjector<GroupMembersService> {
  private final MembersInjector<UncachedService<GroupMembersResponse, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public GroupMembersService_MembersInjector(MembersInjector<UncachedService<GroupMembersResponse, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupMembersService instance) {
    if (instance == null) {
      // A null instance is refused before any injection work begins.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the superclass injector first means the parent's fields are set before the
    // subclass's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked for a DiscipleApi each time an instance is injected.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<GroupMembersService> create(MembersInjector<UncachedService<GroupMembersResponse, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new GroupMembersService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
