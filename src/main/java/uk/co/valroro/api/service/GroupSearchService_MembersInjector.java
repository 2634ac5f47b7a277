/*
 * Sets the injected fields of a GroupSearchService. The UncachedService<Groups, String> injector
 * runs first for the superclass, and then discipleApi is assigned. Per the type arguments, a
 * String request produces a Groups result.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Groups;

public final class GroupSearchService_MembersInjector implements MembersInjector<GroupSearchService> {
  private final MembersInjector<UncachedService<Groups, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public GroupSearchService_MembersInjector(MembersInjector<UncachedService<Groups, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupSearchService instance) {
    if (instance == null) {
      // A null instance fails fast with a NullPointerException.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's fields are filled first, so the subclass field is written last.
    supertypeInjector.injectMembers(instance);
    // The provider is consulted anew on each injection.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<GroupSearchService> create(MembersInjector<UncachedService<Groups, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new GroupSearchService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
