/*
 * Completes a SearchPeopleService after construction. The supertype injector sets the base-class
 * fields, then discipleApi and userHelper each come from their own provider. The factory relies on
 * this to hand out instances whose doWork can call the API and read the latest user.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.Participants;

public final class SearchPeopleService_MembersInjector implements MembersInjector<SearchPeopleService> {
  private final MembersInjector<UncachedService<Participants, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<UserHelper> userHelperProvider;

  public SearchPeopleService_MembersInjector(MembersInjector<UncachedService<Participants, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<UserHelper> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(SearchPeopleService instance) {
    // A null target is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited UncachedService fields go first, so the subclass fields are set on an already
    // prepared base.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<SearchPeopleService> create(MembersInjector<UncachedService<Participants, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<UserHelper> userHelperProvider) {
    return new SearchPeopleService_MembersInjector(supertypeInjector, discipleApiProvider, userHelperProvider);
  }
}
