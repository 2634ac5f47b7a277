/*
 * Fills a CreateConversationService. The BaseService<Conversation, CreateConversationRequest> part
 * is filled first through the supertype injector. Then the API client, the ConversationDatabase
 * and the MessagesService come from their providers and are written into the instance's fields.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.model.Conversation;

public final class CreateConversationService_MembersInjector implements MembersInjector<CreateConversationService> {
  private final MembersInjector<BaseService<Conversation, CreateConversationRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<ConversationDatabase> conversationDatabaseProvider;
  private final Provider<MessagesService> messagesServiceProvider;

  public CreateConversationService_MembersInjector(MembersInjector<BaseService<Conversation, CreateConversationRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<ConversationDatabase> conversationDatabaseProvider, Provider<MessagesService> messagesServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.conversationDatabaseProvider = conversationDatabaseProvider;
    this.messagesServiceProvider = messagesServiceProvider;
  }

  @Override
  public void injectMembers(CreateConversationService instance) {
    // A null instance fails with a NullPointerException before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields go first, so the base part is ready before the three subclass fields are set.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.conversationDatabase = conversationDatabaseProvider.get();
    // Each provider's get() runs once per injection. Whether the database and the message service
    // are shared with other services depends on how those providers are bound.
    instance.messagesService = messagesServiceProvider.get();
  }

  /**
   * Static entry point with the constructor's four arguments.
   */
  public static MembersInjector<CreateConversationService> create(MembersInjector<BaseService<Conversation, CreateConversationRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<ConversationDatabase> conversationDatabaseProvider, Provider<MessagesService> messagesServiceProvider) {  
      return new CreateConversationService_MembersInjector(supertypeInjector, discipleApiProvider, conversationDatabaseProvider, messagesServiceProvider);
  }
}
