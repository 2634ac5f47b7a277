/*
 * Assigns the injected fields of a HashtagUnfollowService, typed against the base
 * UncachedService<String,String>. After a null check, the supertype injector handles inherited
 * members and the DiscipleApi provider supplies the subclass's discipleApi field; create and the
 * constructor only store these two collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class HashtagUnfollowService_MembersInjector implements MembersInjector<HashtagUnfollowService> {
  private final MembersInjector<UncachedService<String,String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  
  public HashtagUnfollowService_MembersInjector(
      MembersInjector<UncachedService<String,String>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(HashtagUnfollowService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base before subclass keeps field setup in class-hierarchy order.
    supertypeInjector.injectMembers(instance);  
    instance.discipleApi = discipleApiProvider.get();  
  }
  
  public static MembersInjector<HashtagUnfollowService> create(
      MembersInjector<UncachedService<String,String>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {    
    return new HashtagUnfollowService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
