/*
 * Completes a SimpleUserService: the supertype injector fills the inherited UncachedService
 * fields, then discipleApi is taken from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public final class SimpleUserService_MembersInjector implements MembersInjector<SimpleUserService> {
  private final MembersInjector<UncachedService<Participant, Long>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public SimpleUserService_MembersInjector(MembersInjector<UncachedService<Participant, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(SimpleUserService instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields are set before the subclass's own field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<SimpleUserService> create(MembersInjector<UncachedService<Participant, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new SimpleUserService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
