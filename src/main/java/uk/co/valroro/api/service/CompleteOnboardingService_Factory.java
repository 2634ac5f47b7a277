/*
 * Builds CompleteOnboardingService objects on demand. Each get call constructs a new instance and
 * passes it to the members injector before returning it, so its discipleApi and BaseService fields
 * are set before use.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CompleteOnboardingService_Factory implements Factory<CompleteOnboardingService> {
  private final MembersInjector<CompleteOnboardingService> membersInjector;

  public CompleteOnboardingService_Factory(MembersInjector<CompleteOnboardingService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CompleteOnboardingService get() {
    CompleteOnboardingService instance = new CompleteOnboardingService();
    // Injection runs before return, so doWork never sees an unset discipleApi on an instance from
    // this factory.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CompleteOnboardingService> create(MembersInjector<CompleteOnboardingService> membersInjector) {
    return new CompleteOnboardingService_Factory(membersInjector);
  }
}
