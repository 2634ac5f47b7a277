/*
 * Injects a DeleteCommentService by first delegating to the injector for its BaseService
 * superclass, typed on a Retrofit Response and a StringHolder, and then setting the API client
 * from its provider; create builds the injector from those two parts.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.util.StringHolder;

public final class DeleteCommentService_MembersInjector implements MembersInjector<DeleteCommentService> {
  private final MembersInjector<BaseService<Response, StringHolder>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public DeleteCommentService_MembersInjector(
      MembersInjector<BaseService<Response, StringHolder>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(DeleteCommentService instance) {
    // A null target raises a NullPointerException before either step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Set after the superclass step, so inherited fields are already in place.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<DeleteCommentService> create(
      MembersInjector<BaseService<Response, StringHolder>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new DeleteCommentService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
