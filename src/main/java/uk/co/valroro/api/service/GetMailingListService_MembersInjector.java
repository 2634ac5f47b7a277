/*
 * Injects an existing GetMailingListService in two steps. The
 * UncachedService<GetMailingListResponse, Void> injector fills the superclass's fields, and then
 * discipleApi is taken from its provider. The type arguments show the service takes no request
 * value and produces a GetMailingListResponse.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.GetMailingListResponse;

public final class GetMailingListService_MembersInjector implements MembersInjector<GetMailingListService> {
  private final MembersInjector<UncachedService<GetMailingListResponse, Void>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public GetMailingListService_MembersInjector(MembersInjector<UncachedService<GetMailingListResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GetMailingListService instance) {
    // A null instance is rejected before any injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass is completed first, so the subclass assignment below never runs on a
    // half-injected parent.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * create only wraps its arguments; no provider is called until injectMembers runs.
   */
  public static MembersInjector<GetMailingListService> create(MembersInjector<UncachedService<GetMailingListResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new GetMailingListService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
