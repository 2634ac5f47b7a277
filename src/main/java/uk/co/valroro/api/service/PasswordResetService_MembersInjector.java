/*
 * Injects a PasswordResetService in two steps: first the injector for BaseService<Void,
 * PasswordResetRequest> fills the inherited fields, then discipleApi is taken from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.PasswordResetRequest;

public final class PasswordResetService_MembersInjector implements MembersInjector<PasswordResetService> {
  private final MembersInjector<BaseService<Void, PasswordResetRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public PasswordResetService_MembersInjector(
      MembersInjector<BaseService<Void, PasswordResetRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(PasswordResetService instance) {
    // A null target fails fast with NullPointerException, before either step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // doWork calls discipleApi directly, so this field must be set before the service is used. The
    // provider is asked once for each injected instance.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<PasswordResetService> create(
      MembersInjector<BaseService<Void, PasswordResetRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new PasswordResetService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
