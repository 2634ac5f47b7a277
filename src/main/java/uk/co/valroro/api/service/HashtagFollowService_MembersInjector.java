/*
 * Sets the injected fields of a HashtagFollowService, whose base type is
 * UncachedService<Response,String>. injectMembers rejects null, delegates base-class fields to the
 * supertype injector, then stores a DiscipleApi taken from the provider. The static create method
 * and the constructor both just capture the two collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public final class HashtagFollowService_MembersInjector implements MembersInjector<HashtagFollowService> {
  private final MembersInjector<UncachedService<Response,String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  
  public HashtagFollowService_MembersInjector(
      MembersInjector<UncachedService<Response,String>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(HashtagFollowService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    // The provider is called once per injected instance, so each service holds the DiscipleApi
    // returned at that moment.
    instance.discipleApi = discipleApiProvider.get();  
  }
  
  public static MembersInjector<HashtagFollowService> create(
      MembersInjector<UncachedService<Response,String>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {    
    return new HashtagFollowService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
