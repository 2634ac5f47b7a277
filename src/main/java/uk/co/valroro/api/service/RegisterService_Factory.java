/*
 * Creates a new RegisterService for each get() call and runs the members injector on it, so
 * discipleApi and context are filled before the caller sees the object.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RegisterService_Factory implements Factory<RegisterService> {
  private final MembersInjector<RegisterService> registerServiceMembersInjector;

  public RegisterService_Factory(
      MembersInjector<RegisterService> registerServiceMembersInjector) {
    this.registerServiceMembersInjector = registerServiceMembersInjector;
  }

  @Override
  public RegisterService get() {
    // Constructed fresh each time; no instance is cached here.
    RegisterService service = new RegisterService();
    registerServiceMembersInjector.injectMembers(service);
    return service;
  }

  public static Factory<RegisterService> create(
      MembersInjector<RegisterService> registerServiceMembersInjector) {
    return new RegisterService_Factory(registerServiceMembersInjector);
  }
}
