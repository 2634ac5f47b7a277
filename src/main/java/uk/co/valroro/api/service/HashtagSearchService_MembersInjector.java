/*
 * Injects the fields of a HashtagSearchService, whose base type is
 * UncachedService<HashtagSearchResponse,String>. Inherited fields go through the supertype
 * injector first, then discipleApi is taken from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashtagSearchResponse;

public final class HashtagSearchService_MembersInjector implements MembersInjector<HashtagSearchService> {
  private final MembersInjector<UncachedService<HashtagSearchResponse,String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  
  public HashtagSearchService_MembersInjector(
      MembersInjector<UncachedService<HashtagSearchResponse,String>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(HashtagSearchService instance) {  
    // A null instance throws NullPointerException before either collaborator is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    // The provider is asked anew for every instance injected, not once when this injector is
    // built.
    instance.discipleApi = discipleApiProvider.get();  
  }
  
  public static MembersInjector<HashtagSearchService> create(
      MembersInjector<UncachedService<HashtagSearchResponse,String>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {    
    return new HashtagSearchService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
