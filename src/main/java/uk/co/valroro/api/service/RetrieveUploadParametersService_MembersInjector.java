/*
 * Fills the fields of a RetrieveUploadParametersService after the factory has constructed it. The
 * inherited UncachedService fields go first, through the supertype injector, and discipleApi comes
 * second, from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.s3.S3UploadParameters;

public final class RetrieveUploadParametersService_MembersInjector implements MembersInjector<RetrieveUploadParametersService> {
  private final MembersInjector<UncachedService<S3UploadParameters, Void>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public RetrieveUploadParametersService_MembersInjector(MembersInjector<UncachedService<S3UploadParameters, Void>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RetrieveUploadParametersService instance) {
    // A null target is rejected at once, before either the supertype injector or the provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Provider.get() runs once per injection, so whether services share one DiscipleApi depends on
    // what the provider returns.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<RetrieveUploadParametersService> create(MembersInjector<UncachedService<S3UploadParameters, Void>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new RetrieveUploadParametersService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
