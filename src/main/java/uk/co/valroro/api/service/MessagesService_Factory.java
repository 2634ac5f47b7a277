/*
 * Supplies MessagesService objects: get() creates one with the implicit default constructor, so
 * the per-conversation map starts empty, then injects discipleApi and fmConversationSubject before
 * returning it; each call gives a separate instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MessagesService_Factory implements Factory<MessagesService> {
  private final MembersInjector<MessagesService> membersInjector;

  public MessagesService_Factory(MembersInjector<MessagesService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public MessagesService get() {
    MessagesService instance = new MessagesService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MessagesService> create(
      MembersInjector<MessagesService> membersInjector) {
    return new MessagesService_Factory(membersInjector);
  }
}
