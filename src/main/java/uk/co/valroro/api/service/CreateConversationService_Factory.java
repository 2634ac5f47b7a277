/*
 * Makes a new CreateConversationService for each get() call and runs the members injector before
 * returning it. Each call therefore also makes its own single-thread scheduler.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateConversationService_Factory implements Factory<CreateConversationService> {
  private final MembersInjector<CreateConversationService> membersInjector;

  public CreateConversationService_Factory(MembersInjector<CreateConversationService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateConversationService get() {  
    // The protected constructor is reachable here because both classes share a package.
    CreateConversationService service = new CreateConversationService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<CreateConversationService> create(MembersInjector<CreateConversationService> membersInjector) {  
      return new CreateConversationService_Factory(membersInjector);
  }
}
