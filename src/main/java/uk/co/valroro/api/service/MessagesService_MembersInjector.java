/*
 * Completes a MessagesService by running the BaseService<Messages, Long> injector for inherited
 * fields, then setting discipleApi and fmConversationSubject from their providers.
 * fmConversationSubject is package-private, which this same-package class can still assign.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.model.Messages;

public final class MessagesService_MembersInjector implements MembersInjector<MessagesService> {
  private final MembersInjector<BaseService<Messages, Long>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<ConversationMessagesLoader> fmConversationSubjectProvider;

  public MessagesService_MembersInjector(
      MembersInjector<BaseService<Messages, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationMessagesLoader> fmConversationSubjectProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.fmConversationSubjectProvider = fmConversationSubjectProvider;
  }

  @Override
  public void injectMembers(MessagesService instance) {
    // A null instance fails with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first so inherited state is ready before the subclass fields
    // below.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // doWork calls loadConversation on this field, so it must be non-null before any page
    // containing messages is loaded.
    instance.fmConversationSubject = fmConversationSubjectProvider.get();
  }

  public static MembersInjector<MessagesService> create(
      MembersInjector<BaseService<Messages, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationMessagesLoader> fmConversationSubjectProvider) {
    return new MessagesService_MembersInjector(
        supertypeInjector, discipleApiProvider, fmConversationSubjectProvider);
  }
}
