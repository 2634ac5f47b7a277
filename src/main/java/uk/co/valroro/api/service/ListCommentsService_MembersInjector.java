/*
 * Injects a ListCommentsService after construction: it throws NullPointerException on a null
 * instance, runs the injector for UncachedService<Comments,ListCommentsParams> on the base
 * members, then sets discipleApi from the provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ListCommentsParams;
import uk.co.valroro.model.Comments;

public final class ListCommentsService_MembersInjector implements MembersInjector<ListCommentsService> {
  private final MembersInjector<UncachedService<Comments,ListCommentsParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  
  public ListCommentsService_MembersInjector(
      MembersInjector<UncachedService<Comments,ListCommentsParams>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ListCommentsService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    // Only discipleApi is injected; lastParam is left alone, so a service that has already run
    // keeps its stored parameters if injected again.
    instance.discipleApi = discipleApiProvider.get();  
  }
  
  public static MembersInjector<ListCommentsService> create(
      MembersInjector<UncachedService<Comments,ListCommentsParams>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider) {    
    return new ListCommentsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
