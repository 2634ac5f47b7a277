/*
 * Builds LoginFacebookService objects: get() constructs one with the no-argument constructor, then
 * hands it to the stored members injector, so each call returns a new, populated object.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LoginFacebookService_Factory implements Factory<LoginFacebookService> {
  private final MembersInjector<LoginFacebookService> membersInjector;

  public LoginFacebookService_Factory(
      MembersInjector<LoginFacebookService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LoginFacebookService get() {
    LoginFacebookService instance = new LoginFacebookService();
    // Fields are filled only after construction, so the constructor itself cannot rely on them.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LoginFacebookService> create(
      MembersInjector<LoginFacebookService> membersInjector) {
    return new LoginFacebookService_Factory(membersInjector);
  }
}
