/*
 * Builds a new ConversationDatabase on every get() call and runs the members injector on it before
 * returning it. No caller receives a database whose injected fields are still unset.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ConversationDatabase_Factory implements Factory<ConversationDatabase> {
  private final MembersInjector<ConversationDatabase> membersInjector;

  public ConversationDatabase_Factory(MembersInjector<ConversationDatabase> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ConversationDatabase get() {  
    ConversationDatabase database = new ConversationDatabase();
    membersInjector.injectMembers(database);
    return database;
  }

  /**
   * Static entry point that wraps the given injector.
   */
  public static Factory<ConversationDatabase> create(MembersInjector<ConversationDatabase> membersInjector) {  
      return new ConversationDatabase_Factory(membersInjector);
  }
}
