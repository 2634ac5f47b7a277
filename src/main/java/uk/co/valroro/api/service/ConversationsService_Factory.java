/*
 * Makes a new ConversationsService for every get() call and injects it before handing it out.
 * Callers never see a null API client or database field.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ConversationsService_Factory implements Factory<ConversationsService> {
  private final MembersInjector<ConversationsService> membersInjector;

  public ConversationsService_Factory(MembersInjector<ConversationsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ConversationsService get() {  
    // The protected constructor is usable because the factory is in the same package.
    ConversationsService service = new ConversationsService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<ConversationsService> create(MembersInjector<ConversationsService> membersInjector) {  
      return new ConversationsService_Factory(membersInjector);
  }
}
