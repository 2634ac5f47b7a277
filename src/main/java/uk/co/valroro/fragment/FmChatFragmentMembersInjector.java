/*
 * Fills FmChatFragment's injected fields: the injector for BaseListFragment<Message> runs first,
 * then each of the six fields is set from its Provider. Some field names differ from their types,
 * such as sessionManager holding a ConversationMessagesLoader and chatRepository a
 * PushNotificationHolder, so the provider types tell what each field receives. create is a static
 * factory that passes its arguments straight to the constructor.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConversationService;
import uk.co.valroro.api.service.CreateMessageService;
import uk.co.valroro.api.service.MessagesService;
import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.Message;
import uk.co.valroro.realtime.PushNotificationHolder;

public final class FmChatFragmentMembersInjector implements MembersInjector<FmChatFragment> {
  private final MembersInjector<BaseListFragment<Message>> membersInjector;
  private final Provider<ConversationService> conversationServiceProvider;

  private final Provider<MessagesService> messagesServiceProvider;

  private final Provider<CreateMessageService> createMessageServiceProvider;

  private final Provider<ConversationMessagesLoader> sessionManagerProvider;

  private final Provider<UserHelper> userSessionProvider;

  private final Provider<PushNotificationHolder> chatRepositoryProvider;

  public FmChatFragmentMembersInjector(
      MembersInjector<BaseListFragment<Message>> membersInjector,
      Provider<ConversationService> conversationServiceProvider,
      Provider<MessagesService> messagesServiceProvider,
      Provider<CreateMessageService> createMessageServiceProvider,
      Provider<ConversationMessagesLoader> sessionManagerProvider,
      Provider<UserHelper> userSessionProvider,
      Provider<PushNotificationHolder> chatRepositoryProvider) {
    // These checks use assert, so they run only when assertions are enabled; otherwise a null
    // provider only fails when injectMembers calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert conversationServiceProvider != null;
    this.conversationServiceProvider = conversationServiceProvider;
    assert messagesServiceProvider != null;
    this.messagesServiceProvider = messagesServiceProvider;
    assert createMessageServiceProvider != null;
    this.createMessageServiceProvider = createMessageServiceProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert chatRepositoryProvider != null;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public void injectMembers(FmChatFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own fields, so the base fields are
    // already set when the six below are assigned.
    membersInjector.injectMembers(instance);
    // Each field gets the value of a get() call on its provider at the moment of injection;
    // whether it is shared or new depends on how the provider is bound.
    instance.conversationService = conversationServiceProvider.get();
    instance.messagesService = messagesServiceProvider.get();
    instance.createMessageService = createMessageServiceProvider.get();
    instance.conversationStore = sessionManagerProvider.get();
    instance.adapterHelper = userSessionProvider.get();
    instance.pushNotifier = chatRepositoryProvider.get();
  }

  public static MembersInjector<FmChatFragment> create(
      MembersInjector<BaseListFragment<Message>> membersInjector,
      Provider<ConversationService> conversationServiceProvider,
      Provider<MessagesService> messagesServiceProvider,
      Provider<CreateMessageService> createMessageServiceProvider,
      Provider<ConversationMessagesLoader> sessionManagerProvider,
      Provider<UserHelper> userSessionProvider,
      Provider<PushNotificationHolder> chatRepositoryProvider) {
      return new FmChatFragmentMembersInjector(membersInjector, conversationServiceProvider, messagesServiceProvider, createMessageServiceProvider, sessionManagerProvider, userSessionProvider, chatRepositoryProvider);
  }
}
