/*
 * Provides LeaveConversationService instances: get constructs one, has the members injector assign
 * its discipleApi and base-class fields, and returns it, giving a separate object for every call.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class LeaveConversationService_Factory implements Factory<LeaveConversationService> {
  private final MembersInjector<LeaveConversationService> membersInjector;

  public LeaveConversationService_Factory(MembersInjector<LeaveConversationService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LeaveConversationService get() {
    LeaveConversationService instance = new LeaveConversationService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LeaveConversationService> create(MembersInjector<LeaveConversationService> membersInjector) {
    // create only wraps the constructor.
    return new LeaveConversationService_Factory(membersInjector);
  }
}
