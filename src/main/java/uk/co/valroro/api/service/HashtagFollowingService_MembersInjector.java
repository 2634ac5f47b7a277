/*
 * Completes a HashtagFollowingService after construction. injectMembers throws
 * NullPointerException for a null target, then runs the injector for
 * UncachedService<HashTagFollowingResponse,Object> on it, and finally assigns discipleApi from the
 * provider; the base step comes first so inherited fields are ready before the subclass field is
 * set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashTagFollowingResponse;

public final class HashtagFollowingService_MembersInjector implements MembersInjector<HashtagFollowingService> {
  private final MembersInjector<UncachedService<HashTagFollowingResponse,Object>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  
  public HashtagFollowingService_MembersInjector(
      MembersInjector<UncachedService<HashTagFollowingResponse,Object>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(HashtagFollowingService instance) {  
    if (instance == null) {
      // Failing here keeps the delegate injector and the provider from being called at all.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    instance.discipleApi = discipleApiProvider.get();  
  }
  
  public static MembersInjector<HashtagFollowingService> create(
      MembersInjector<UncachedService<HashTagFollowingResponse,Object>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {    
    return new HashtagFollowingService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
