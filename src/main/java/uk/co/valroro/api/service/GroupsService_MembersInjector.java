/*
 * Fills the injectable fields of an existing GroupsService: the injector for the base
 * UncachedService<Groups,Object> runs first, then discipleApi is set from its provider. Both
 * collaborators are fixed by the constructor or create, and each instance passed in gets whatever
 * the provider returns on that call.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Groups;

public final class GroupsService_MembersInjector implements MembersInjector<GroupsService> {
  private final MembersInjector<UncachedService<Groups,Object>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  
  public GroupsService_MembersInjector(
      MembersInjector<UncachedService<Groups,Object>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupsService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before the subclass field, and a null instance has already been
    // rejected, so neither collaborator is used for a missing target.
    supertypeInjector.injectMembers(instance);  
    instance.discipleApi = discipleApiProvider.get();  
  }
  
  public static MembersInjector<GroupsService> create(
      MembersInjector<UncachedService<Groups,Object>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {    
    return new GroupsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
