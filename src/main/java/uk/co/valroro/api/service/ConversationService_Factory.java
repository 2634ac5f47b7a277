/*
 * Makes a new ConversationService for each get() call and runs the members injector on it. The
 * service reaches callers only with its API client and database already assigned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ConversationService_Factory implements Factory<ConversationService> {
  private final MembersInjector<ConversationService> membersInjector;

  public ConversationService_Factory(MembersInjector<ConversationService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ConversationService get() {  
    // The protected constructor is reachable here because both classes share a package.
    ConversationService service = new ConversationService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<ConversationService> create(MembersInjector<ConversationService> membersInjector) {  
      return new ConversationService_Factory(membersInjector);
  }
}
