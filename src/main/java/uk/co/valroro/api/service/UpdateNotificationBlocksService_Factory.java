/*
 * Creates UpdateNotificationBlocksService instances for injection. Each get call builds a new
 * service through its protected constructor, which this factory may call because it shares the
 * package, then runs the members injector before returning it.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class UpdateNotificationBlocksService_Factory implements Factory<UpdateNotificationBlocksService> {
  private final dagger.MembersInjector<UpdateNotificationBlocksService> membersInjector;

  public UpdateNotificationBlocksService_Factory(dagger.MembersInjector<UpdateNotificationBlocksService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public UpdateNotificationBlocksService get() {
    // A new instance per call; nothing is cached or shared here.
    UpdateNotificationBlocksService service = new UpdateNotificationBlocksService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<UpdateNotificationBlocksService> create(
      dagger.MembersInjector<UpdateNotificationBlocksService> membersInjector) {
    return new UpdateNotificationBlocksService_Factory(membersInjector);
  }
}
