/*
 * Fills an IgnoreFriendRequestService after construction. injectMembers rejects null, runs the
 * injector for UncachedService<Participant,Participant> on the instance, then sets discipleApi
 * from the provider; doWork calls through that field, so a service must pass through here before
 * it runs.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public final class IgnoreFriendRequestService_MembersInjector implements MembersInjector<IgnoreFriendRequestService> {
  private final MembersInjector<UncachedService<Participant,Participant>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  
  public IgnoreFriendRequestService_MembersInjector(
      MembersInjector<UncachedService<Participant,Participant>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(IgnoreFriendRequestService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    // Until this assignment discipleApi is null, and doWork would throw a NullPointerException
    // when it calls ignoreFriendRequest.
    instance.discipleApi = discipleApiProvider.get();  
  }
  
  public static MembersInjector<IgnoreFriendRequestService> create(
      MembersInjector<UncachedService<Participant,Participant>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {    
    return new IgnoreFriendRequestService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
