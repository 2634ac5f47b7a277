/*
 * Produces CustomUserValuesService instances. Each get call builds a new service with the
 * no-argument constructor, runs the stored members injector on it so its API client and user
 * helper are filled, and returns it; create wraps an injector in a factory.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CustomUserValuesService_Factory implements Factory<CustomUserValuesService> {
  private final MembersInjector<CustomUserValuesService> membersInjector;

  public CustomUserValuesService_Factory(
      MembersInjector<CustomUserValuesService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CustomUserValuesService get() {
    CustomUserValuesService instance = new CustomUserValuesService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CustomUserValuesService> create(
      MembersInjector<CustomUserValuesService> membersInjector) {
    return new CustomUserValuesService_Factory(membersInjector);
  }
}
