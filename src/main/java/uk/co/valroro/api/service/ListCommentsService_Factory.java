/*
 * Returns a new ListCommentsService for each get call, built with its protected constructor and
 * then injected, so lastParam starts null in every instance and is never shared between them.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class ListCommentsService_Factory implements Factory<ListCommentsService> {
  private final MembersInjector<ListCommentsService> membersInjector;

  public ListCommentsService_Factory(MembersInjector<ListCommentsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ListCommentsService get() {
    ListCommentsService instance = new ListCommentsService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ListCommentsService> create(MembersInjector<ListCommentsService> membersInjector) {
    return new ListCommentsService_Factory(membersInjector);
  }
}
