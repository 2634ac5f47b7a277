/*
 * Returns a new CreateMessageService from each get() call, with its fields already filled by the
 * members injector.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateMessageService_Factory implements Factory<CreateMessageService> {
  private final MembersInjector<CreateMessageService> membersInjector;

  public CreateMessageService_Factory(MembersInjector<CreateMessageService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateMessageService get() {  
    // Uses the implicit default constructor, since the class declares none.
    CreateMessageService service = new CreateMessageService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<CreateMessageService> create(MembersInjector<CreateMessageService> membersInjector) {  
      return new CreateMessageService_Factory(membersInjector);
  }
}
