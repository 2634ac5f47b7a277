/*
 * Sets the injected fields of a FriendsService after construction. Superclass fields go through
 * the UncachedService<Friends, Void> injector first, and then discipleApi is set; doWork needs
 * that field before it can fetch a page.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Friends;

public final class FriendsService_MembersInjector implements MembersInjector<FriendsService> {
  private final MembersInjector<UncachedService<Friends, Void>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public FriendsService_MembersInjector(MembersInjector<UncachedService<Friends, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(FriendsService instance) {
    // A null instance throws a NullPointerException instead of being skipped without notice.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the supertype injector first means the superclass state is ready before the subclass
    // field is written.
    supertypeInjector.injectMembers(instance);
    // A fresh provider lookup happens on every injection.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<FriendsService> create(MembersInjector<UncachedService<Friends, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new FriendsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
