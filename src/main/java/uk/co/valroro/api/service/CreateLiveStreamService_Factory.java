/*
 * Makes a new CreateLiveStreamService for each get() call and runs the members injector on it. The
 * service is returned with its API client already assigned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateLiveStreamService_Factory implements Factory<CreateLiveStreamService> {
  private final MembersInjector<CreateLiveStreamService> membersInjector;

  public CreateLiveStreamService_Factory(MembersInjector<CreateLiveStreamService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateLiveStreamService get() {  
    // The protected constructor is reachable because the factory shares the package.
    CreateLiveStreamService service = new CreateLiveStreamService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<CreateLiveStreamService> create(MembersInjector<CreateLiveStreamService> membersInjector) {  
      return new CreateLiveStreamService_Factory(membersInjector);
  }
}
