/*
 * Fills the injectable fields of an ArchiveSearchService. The supertype injector sets the fields
 * declared by UncachedService and its ancestors, and then the DiscipleApi field is taken from the
 * provider. The injector holds only these two collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.ArchiveItems;

public final class ArchiveSearchService_MembersInjector implements MembersInjector<ArchiveSearchService> {
  private final MembersInjector<UncachedService<ArchiveItems, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public ArchiveSearchService_MembersInjector(
      MembersInjector<UncachedService<ArchiveItems, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArchiveSearchService instance) {
    // A null target fails at once, before any dependency is requested from a provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before the subclass's own field, so the base part is ready first.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ArchiveSearchService> create(
      MembersInjector<UncachedService<ArchiveItems, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new ArchiveSearchService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
