/*
 * Completes a DeletePostService by first running the injector for its BaseService superclass,
 * typed on the delete response and a StringHolder, and then assigning the API client from a
 * provider; create assembles the injector from those parts.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.DeletePostCommentResponse;
import uk.co.valroro.util.StringHolder;

public final class DeletePostService_MembersInjector implements MembersInjector<DeletePostService> {
  private final MembersInjector<BaseService<DeletePostCommentResponse, StringHolder>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public DeletePostService_MembersInjector(
      MembersInjector<BaseService<DeletePostCommentResponse, StringHolder>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(DeletePostService instance) {
    if (instance == null) {
      // A null target fails with a NullPointerException and a fixed message.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is read on each injection, after the superclass step, so the field reflects the
    // provider's value at that time.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<DeletePostService> create(
      MembersInjector<BaseService<DeletePostCommentResponse, StringHolder>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new DeletePostService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
