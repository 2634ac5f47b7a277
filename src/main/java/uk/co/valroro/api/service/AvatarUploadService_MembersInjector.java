/*
 * Fills the injectable fields of an AvatarUploadService. Its supertype is an AbstractRxSubject of
 * upload statuses rather than a BaseService, so the supertype injector sets that class's fields
 * first, and then the DiscipleApi field comes from the provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.subject.AbstractRxSubject;

public final class AvatarUploadService_MembersInjector implements MembersInjector<AvatarUploadService> {
  private final MembersInjector<AbstractRxSubject<AvatarUploadService.AvatarUploadStatus>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public AvatarUploadService_MembersInjector(
      MembersInjector<AbstractRxSubject<AvatarUploadService.AvatarUploadStatus>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(AvatarUploadService instance) {
    // A null target throws before either collaborator is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The AbstractRxSubject part is injected before the DiscipleApi field, matching the
    // superclass-first order used by the other injectors.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<AvatarUploadService> create(
      MembersInjector<AbstractRxSubject<AvatarUploadService.AvatarUploadStatus>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new AvatarUploadService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
