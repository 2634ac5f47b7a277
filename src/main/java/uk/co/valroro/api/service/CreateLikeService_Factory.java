/*
 * Makes a new CreateLikeService on every get() call and injects its fields before returning it.
 * Callers only get a service whose API client is set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateLikeService_Factory implements Factory<CreateLikeService> {
  private final MembersInjector<CreateLikeService> membersInjector;

  public CreateLikeService_Factory(MembersInjector<CreateLikeService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateLikeService get() {  
    // Uses the implicit default constructor, since the class declares none.
    CreateLikeService service = new CreateLikeService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<CreateLikeService> create(MembersInjector<CreateLikeService> membersInjector) {  
      return new CreateLikeService_Factory(membersInjector);
  }
}
