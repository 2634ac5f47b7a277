/*
 * Prepares a LeaveConversationService, which extends BaseService<Response,LeaveConversationParams>
 * rather than UncachedService, so its supertype injector is typed against BaseService.
 * injectMembers throws on null, lets that injector set inherited fields, then assigns discipleApi
 * from the provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LeaveConversationParams;

public final class LeaveConversationService_MembersInjector implements MembersInjector<LeaveConversationService> {
  private final MembersInjector<BaseService<Response,LeaveConversationParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  
  public LeaveConversationService_MembersInjector(
      MembersInjector<BaseService<Response,LeaveConversationParams>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(LeaveConversationService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    // doWork calls leaveConversation on this field, so it must be set before the service does any
    // work.
    instance.discipleApi = discipleApiProvider.get();  
  }
  
  public static MembersInjector<LeaveConversationService> create(
      MembersInjector<BaseService<Response,LeaveConversationParams>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {    
    return new LeaveConversationService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
