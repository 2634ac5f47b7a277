/*
 * Fills the dependency fields of a CreateMessageService after it has been constructed. The static
 * create method pairs an injector for the UncachedService superclass with providers for the API
 * client and the conversations service. injectMembers runs the superclass injection first and then
 * assigns both fields from their providers.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.CreateMessageParams;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Message;

public final class CreateMessageService_MembersInjector implements MembersInjector<CreateMessageService> {
  private final MembersInjector<UncachedService<Message, CreateMessageParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<ConversationsService> conversationsServiceProvider;

  public CreateMessageService_MembersInjector(
      MembersInjector<UncachedService<Message, CreateMessageParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationsService> conversationsServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.conversationsServiceProvider = conversationsServiceProvider;
  }

  @Override
  public void injectMembers(CreateMessageService instance) {
    // A null target fails at once with a NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before this class's own fields, so inherited state is already
    // set when the subclass fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.conversationsService = conversationsServiceProvider.get();
  }

  public static MembersInjector<CreateMessageService> create(
      MembersInjector<UncachedService<Message, CreateMessageParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationsService> conversationsServiceProvider) {
    return new CreateMessageService_MembersInjector(
        supertypeInjector, discipleApiProvider, conversationsServiceProvider);
  }
}
