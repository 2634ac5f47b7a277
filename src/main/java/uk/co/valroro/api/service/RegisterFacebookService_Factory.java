/*
 * Produces RegisterFacebookService instances on demand. get() calls the default constructor, lets
 * the stored members injector set discipleApi, context and userHelper, and only then returns the
 * object, so instances obtained here reach callers with their dependencies set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RegisterFacebookService_Factory implements Factory<RegisterFacebookService> {
  private final MembersInjector<RegisterFacebookService> registerFacebookServiceMembersInjector;

  public RegisterFacebookService_Factory(
      MembersInjector<RegisterFacebookService> registerFacebookServiceMembersInjector) {
    this.registerFacebookServiceMembersInjector = registerFacebookServiceMembersInjector;
  }

  @Override
  public RegisterFacebookService get() {
    RegisterFacebookService service = new RegisterFacebookService();
    registerFacebookServiceMembersInjector.injectMembers(service);
    return service;
  }

  /**
   * Wraps the injector in a new factory; no service is built until get().
   */
  public static Factory<RegisterFacebookService> create(
      MembersInjector<RegisterFacebookService> registerFacebookServiceMembersInjector) {
    return new RegisterFacebookService_Factory(registerFacebookServiceMembersInjector);
  }
}
