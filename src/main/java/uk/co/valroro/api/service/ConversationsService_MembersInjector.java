/*
 * Fills a ConversationsService's fields. The BaseService<Conversations, Object> part is filled
 * first through the supertype injector. The API client and the ConversationDatabase then come from
 * their providers and are assigned directly to the instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Conversations;

public final class ConversationsService_MembersInjector implements MembersInjector<ConversationsService> {
  private final MembersInjector<BaseService<Conversations, Object>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<ConversationDatabase> conversationDatabaseProvider;

  public ConversationsService_MembersInjector(MembersInjector<BaseService<Conversations, Object>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<ConversationDatabase> conversationDatabaseProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.conversationDatabaseProvider = conversationDatabaseProvider;
  }

  @Override
  public void injectMembers(ConversationsService instance) {
    // A null instance fails with a NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass part is filled before this class's fields.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // One get() call per injection; sharing the database with other services depends on the
    // provider's binding.
    instance.conversationDatabase = conversationDatabaseProvider.get();
  }

  /**
   * Static entry point with the constructor's arguments.
   */
  public static MembersInjector<ConversationsService> create(MembersInjector<BaseService<Conversations, Object>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<ConversationDatabase> conversationDatabaseProvider) {  
      return new ConversationsService_MembersInjector(supertypeInjector, discipleApiProvider, conversationDatabaseProvider);
  }
}
