/*
 * Makes a new CreateCommentService for each get() call and runs the members injector on it. The
 * service is returned with its API client already set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateCommentService_Factory implements Factory<CreateCommentService> {
  private final MembersInjector<CreateCommentService> membersInjector;

  public CreateCommentService_Factory(MembersInjector<CreateCommentService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateCommentService get() {  
    // The protected constructor is reachable from the same package.
    CreateCommentService service = new CreateCommentService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<CreateCommentService> create(MembersInjector<CreateCommentService> membersInjector) {  
      return new CreateCommentService_Factory(membersInjector);
  }
}
