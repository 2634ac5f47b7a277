/*
 * Injects ConversationAdapter: the parent injector fills the ModelListAdapter base members, then
 * conversationStore receives a ConversationMessagesLoader from its provider. injectMembers casts
 * its argument, so only ConversationAdapter instances are accepted.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.model.Conversation;

public final class ConversationAdapterMembersInjector implements MembersInjector {
  private final MembersInjector<ModelListAdapter<ConversationAdapter.ViewHolder, Conversation>> parentInjector;
  private final Provider<ConversationMessagesLoader> messagesLoaderProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((ConversationAdapter) instance);
  }

  public ConversationAdapterMembersInjector(
      MembersInjector<ModelListAdapter<ConversationAdapter.ViewHolder, Conversation>> parentInjector,
      Provider<ConversationMessagesLoader> messagesLoaderProvider) {
    // The asserts check the constructor arguments only when assertions are enabled at runtime.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert messagesLoaderProvider != null;
    this.messagesLoaderProvider = messagesLoaderProvider;
  }

  public void injectFields(ConversationAdapter instance) {
    // A null instance is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.conversationStore = messagesLoaderProvider.get();
  }

  public static MembersInjector<ConversationAdapter> create(
      MembersInjector<ModelListAdapter<ConversationAdapter.ViewHolder, Conversation>> parentInjector,
      Provider<ConversationMessagesLoader> messagesLoaderProvider) {
    return new ConversationAdapterMembersInjector(
        parentInjector, messagesLoaderProvider);
  }
}
