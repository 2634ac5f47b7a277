/*
 * Injects an IgnoreUserService: after rejecting a null instance, it applies the injector for the
 * base UncachedService<IgnoreUserResponse,String>, then stores the provider's DiscipleApi in the
 * package-private api field.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.IgnoreUserResponse;

public final class IgnoreUserService_MembersInjector implements MembersInjector<IgnoreUserService> {
  private final MembersInjector<UncachedService<IgnoreUserResponse,String>> supertypeInjector;
  private final Provider<DiscipleApi> apiProvider;
  
  public IgnoreUserService_MembersInjector(
      MembersInjector<UncachedService<IgnoreUserResponse,String>> supertypeInjector, 
      Provider<DiscipleApi> apiProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(IgnoreUserService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    // This service's field is named api, not discipleApi; renaming the field in IgnoreUserService
    // requires the same change here.
    instance.api = apiProvider.get();  
  }
  
  public static MembersInjector<IgnoreUserService> create(
      MembersInjector<UncachedService<IgnoreUserResponse,String>> supertypeInjector, 
      Provider<DiscipleApi> apiProvider) {    
    return new IgnoreUserService_MembersInjector(supertypeInjector, apiProvider);
  }
}
