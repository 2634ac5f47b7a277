/*
 * Supplies CustomFieldsService objects to the dependency graph. Each get call creates a fresh
 * service through its no-argument constructor and passes it to the stored members injector before
 * returning it, so every call yields a new, already injected instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CustomFieldsService_Factory implements Factory<CustomFieldsService> {
  private final MembersInjector<CustomFieldsService> membersInjector;

  public CustomFieldsService_Factory(MembersInjector<CustomFieldsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CustomFieldsService get() {
    CustomFieldsService instance = new CustomFieldsService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CustomFieldsService> create(
      MembersInjector<CustomFieldsService> membersInjector) {
    return new CustomFieldsService_Factory(membersInjector);
  }
}
