/*
 * Injects a ConversationMessagesLoader in two steps: first the members of its RxSubjectCache
 * superclass through a separate injector, then its own api field from the DiscipleApi provider.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.subject.RxSubjectCache;

public final class ConversationMessagesLoaderInjector
    implements MembersInjector<ConversationMessagesLoader> {
  private final MembersInjector<RxSubjectCache<ConversationMessagesLoader.ConversationUpdate>> loaderInjector;

  private final Provider<DiscipleApi> apiProvider;

  public ConversationMessagesLoaderInjector(
      MembersInjector<RxSubjectCache<ConversationMessagesLoader.ConversationUpdate>> loaderInjector,
      Provider<DiscipleApi> apiProvider) {  
    assert loaderInjector != null;
    this.loaderInjector = loaderInjector;  
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ConversationMessagesLoader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector runs first; api then takes one value from the provider per call, and
    // every ConversationUpdate this loader builds shares that value.
    loaderInjector.injectMembers(instance);
    instance.api = apiProvider.get();
  }

  public static MembersInjector<ConversationMessagesLoader> create(
      MembersInjector<RxSubjectCache<ConversationMessagesLoader.ConversationUpdate>> loaderInjector,
      Provider<DiscipleApi> apiProvider) {    return new ConversationMessagesLoaderInjector(loaderInjector, apiProvider);
  }
}
