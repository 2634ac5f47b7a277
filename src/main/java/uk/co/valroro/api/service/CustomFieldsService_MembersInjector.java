/*
 * Injects a CustomFieldsService in two steps. It first delegates to the injector for its
 * UncachedService superclass, whose parameter type is Void, and then assigns the API client taken
 * from a provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.CustomUserFields;

public final class CustomFieldsService_MembersInjector implements MembersInjector<CustomFieldsService> {
  private final MembersInjector<UncachedService<CustomUserFields, Void>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public CustomFieldsService_MembersInjector(
      MembersInjector<UncachedService<CustomUserFields, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(CustomFieldsService instance) {
    // A null instance stops injection with a NullPointerException carrying a fixed message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the superclass step first means inherited fields are ready before the API field is
    // set.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<CustomFieldsService> create(
      MembersInjector<UncachedService<CustomUserFields, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new CustomFieldsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
