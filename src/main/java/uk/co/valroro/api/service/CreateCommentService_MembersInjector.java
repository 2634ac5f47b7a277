/*
 * Fills a CreateCommentService. The UncachedService<CreateCommentResponse, CreateCommentParams>
 * part is filled first through the supertype injector. Then the API client is taken from its
 * provider and assigned to the instance's field.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.CreateCommentParams;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.CreateCommentResponse;

public final class CreateCommentService_MembersInjector implements MembersInjector<CreateCommentService> {
  private final MembersInjector<UncachedService<CreateCommentResponse, CreateCommentParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public CreateCommentService_MembersInjector(MembersInjector<UncachedService<CreateCommentResponse, CreateCommentParams>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(CreateCommentService instance) {
    // A null instance fails with a NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent part is filled before the subclass field.
    supertypeInjector.injectMembers(instance);
    // get() runs once for each injected instance.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<CreateCommentService> create(MembersInjector<UncachedService<CreateCommentResponse, CreateCommentParams>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {  
      return new CreateCommentService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
