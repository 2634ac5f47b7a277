/*
 * Fills the injectable fields of an existing PubnubPublishKeyService. The fields declared on its
 * UncachedService<PubnubKeyResponse, Void> supertype are set first through a separate injector,
 * and then its own discipleApi comes from a provider. The factory calls injectMembers right after
 * construction.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.PubnubKeyResponse;

public final class PubnubPublishKeyService_MembersInjector
    implements MembersInjector<PubnubPublishKeyService> {
  private final MembersInjector<UncachedService<PubnubKeyResponse, Void>> supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public PubnubPublishKeyService_MembersInjector(
      MembersInjector<UncachedService<PubnubKeyResponse, Void>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(PubnubPublishKeyService instance) {
    // A null target fails fast with NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields go first so the parent part is set up before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<PubnubPublishKeyService> create(
      MembersInjector<UncachedService<PubnubKeyResponse, Void>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new PubnubPublishKeyService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
