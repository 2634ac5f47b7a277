/*
 * Fills the fields of a LegalDocumentsService, whose base type is
 * UncachedService<Response,LegalDocumentUpdateRequest>. It holds three collaborators: the
 * base-class injector, a DiscipleApi provider and an Application provider. injectMembers rejects
 * null, injects inherited members first, then sets discipleApi and context in that order, each
 * fetched from its provider for this instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LegalDocumentUpdateRequest;

public final class LegalDocumentsService_MembersInjector implements MembersInjector<LegalDocumentsService> {
  private final MembersInjector<UncachedService<Response,LegalDocumentUpdateRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<Application> contextProvider;
  
  public LegalDocumentsService_MembersInjector(
      MembersInjector<UncachedService<Response,LegalDocumentUpdateRequest>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider, 
      Provider<Application> contextProvider) {  
    this.supertypeInjector = supertypeInjector;  
    this.discipleApiProvider = discipleApiProvider;  
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(LegalDocumentsService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);  
    instance.discipleApi = discipleApiProvider.get();  
    // The context field receives the Application object itself, so it lives as long as the
    // application rather than any single screen.
    instance.context = contextProvider.get();  
  }
  
  public static MembersInjector<LegalDocumentsService> create(
      MembersInjector<UncachedService<Response,LegalDocumentUpdateRequest>> supertypeInjector, 
      Provider<DiscipleApi> discipleApiProvider, 
      Provider<Application> contextProvider) {    
    return new LegalDocumentsService_MembersInjector(supertypeInjector, discipleApiProvider, contextProvider);
  }
}
