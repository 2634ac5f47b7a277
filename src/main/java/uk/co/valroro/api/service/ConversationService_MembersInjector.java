/*
 * Fills a ConversationService's fields. The UncachedService<Conversation, Long> part is filled
 * first through the supertype injector. Then the API client and the ConversationDatabase are taken
 * from their providers and written directly into the instance's package-visible fields.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Conversation;

public final class ConversationService_MembersInjector implements MembersInjector<ConversationService> {
  private final MembersInjector<UncachedService<Conversation, Long>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<ConversationDatabase> conversationDatabaseProvider;

  public ConversationService_MembersInjector(MembersInjector<UncachedService<Conversation, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<ConversationDatabase> conversationDatabaseProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.conversationDatabaseProvider = conversationDatabaseProvider;
  }

  @Override
  public void injectMembers(ConversationService instance) {
    // A null instance fails with a NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields go first, so the base class part is complete before the subclass fields are
    // set.
    supertypeInjector.injectMembers(instance);
    // Each get() runs once per injection; whether the database is shared across services depends
    // on the provider's binding.
    instance.discipleApi = discipleApiProvider.get();
    instance.conversationDatabase = conversationDatabaseProvider.get();
  }

  /**
   * Static entry point with the same arguments as the constructor.
   */
  public static MembersInjector<ConversationService> create(MembersInjector<UncachedService<Conversation, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<ConversationDatabase> conversationDatabaseProvider) {  
      return new ConversationService_MembersInjector(supertypeInjector, discipleApiProvider, conversationDatabaseProvider);
  }
}
