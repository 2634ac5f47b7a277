/*
 * Dagger factory that builds a ConversationMessagesLoader with its no-argument constructor and
 * then runs the members injector on it, so fields such as api are set before the instance is
 * returned.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ConversationMessagesLoaderFactory implements Factory<ConversationMessagesLoader> {
  private final MembersInjector<ConversationMessagesLoader> conversationMessagesLoaderMembersInjector;

  public ConversationMessagesLoaderFactory(
      MembersInjector<ConversationMessagesLoader>
          conversationMessagesLoaderMembersInjector) {  
    assert conversationMessagesLoaderMembersInjector != null;
    this.conversationMessagesLoaderMembersInjector = conversationMessagesLoaderMembersInjector;
  }

  @Override
  public ConversationMessagesLoader get() {
    ConversationMessagesLoader instance = new ConversationMessagesLoader();
    // Injection has to happen before the loader is used, because loadConversation reads api to
    // build each ConversationUpdate; each get returns a fresh instance.
    conversationMessagesLoaderMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConversationMessagesLoader> create(
      MembersInjector<ConversationMessagesLoader>
          conversationMessagesLoaderMembersInjector) {    return new ConversationMessagesLoaderFactory(conversationMessagesLoaderMembersInjector);
  }
}
