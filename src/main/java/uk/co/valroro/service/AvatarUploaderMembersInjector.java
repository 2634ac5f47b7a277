/*
 * Fills the injectable field of an AvatarUploader. The Thread supertype injector runs first, then
 * api is taken from its provider on every call. The static create method only wraps the
 * constructor.
 */
package uk.co.valroro.service;

import uk.co.valroro.api.DiscipleApi;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AvatarUploaderMembersInjector implements MembersInjector<AvatarUploader> {
  private final MembersInjector<Thread> supertypeInjector;
  private final Provider<DiscipleApi> apiProvider;

  public AvatarUploaderMembersInjector(MembersInjector<Thread> supertypeInjector,
      Provider<DiscipleApi> apiProvider) {
    // Assertions run only when the JVM has them enabled, so a null provider may otherwise pass
    // silently until first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(AvatarUploader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // This replaces any api that was handed to the AvatarUploader constructor.
    instance.api = apiProvider.get();
  }

  public static MembersInjector<AvatarUploader> create(
      MembersInjector<Thread> supertypeInjector, Provider<DiscipleApi> apiProvider) {
    return new AvatarUploaderMembersInjector(supertypeInjector, apiProvider);
  }
}
