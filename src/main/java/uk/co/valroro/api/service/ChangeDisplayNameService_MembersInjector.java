/*
 * Fills the injectable fields of a ChangeDisplayNameService, a BaseService that takes a
 * ChangeDisplayNameRequest and yields a UserAccountResponse. The supertype injector first sets the
 * shared BaseService collaborators, and then the DiscipleApi and UserHelper fields are filled from
 * their providers. The injector keeps only these three references.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ChangeDisplayNameRequest;
import uk.co.valroro.api.response.UserAccountResponse;
import uk.co.valroro.helpers.UserHelper;

public final class ChangeDisplayNameService_MembersInjector implements MembersInjector<ChangeDisplayNameService> {
  private final MembersInjector<BaseService<UserAccountResponse, ChangeDisplayNameRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<UserHelper> userHelperProvider;

  public ChangeDisplayNameService_MembersInjector(
      MembersInjector<BaseService<UserAccountResponse, ChangeDisplayNameRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<UserHelper> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(ChangeDisplayNameService instance) {
    // A null target throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseService fields are set first, so the base part is complete before the subclass's two
    // fields.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<ChangeDisplayNameService> create(
      MembersInjector<BaseService<UserAccountResponse, ChangeDisplayNameRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<UserHelper> userHelperProvider) {
    return new ChangeDisplayNameService_MembersInjector(supertypeInjector, discipleApiProvider, userHelperProvider);
  }
}
