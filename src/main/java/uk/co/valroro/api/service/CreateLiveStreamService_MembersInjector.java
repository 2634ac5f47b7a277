/*
 * Fills a CreateLiveStreamService. The BaseService<CreateLivestreamResponse,
 * CreateLiveStreamRequest> part is filled first through the supertype injector, then the API
 * client is taken from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateLiveStreamRequest;
import uk.co.valroro.api.response.CreateLivestreamResponse;

public final class CreateLiveStreamService_MembersInjector implements MembersInjector<CreateLiveStreamService> {
  private final MembersInjector<BaseService<CreateLivestreamResponse, CreateLiveStreamRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public CreateLiveStreamService_MembersInjector(MembersInjector<BaseService<CreateLivestreamResponse, CreateLiveStreamRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(CreateLiveStreamService instance) {
    // A null instance fails with a NullPointerException before anything is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent part is filled before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<CreateLiveStreamService> create(MembersInjector<BaseService<CreateLivestreamResponse, CreateLiveStreamRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {  
      return new CreateLiveStreamService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
