/*
 * Builds PubnubPublishKeyService instances for Dagger. get() constructs a fresh service with its
 * no-arg constructor and then hands it to the stored members injector, so callers receive an
 * object whose fields are already filled.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PubnubPublishKeyService_Factory implements Factory<PubnubPublishKeyService> {
  private final MembersInjector<PubnubPublishKeyService> pubnubPublishKeyServiceMembersInjector;

  public PubnubPublishKeyService_Factory(
      MembersInjector<PubnubPublishKeyService> pubnubPublishKeyServiceMembersInjector) {
    this.pubnubPublishKeyServiceMembersInjector = pubnubPublishKeyServiceMembersInjector;
  }

  @Override
  public PubnubPublishKeyService get() {
    PubnubPublishKeyService service = new PubnubPublishKeyService();
    // Fields are set only here, after construction; a service built without this step keeps
    // discipleApi null.
    pubnubPublishKeyServiceMembersInjector.injectMembers(service);
    return service;
  }

  public static Factory<PubnubPublishKeyService> create(
      MembersInjector<PubnubPublishKeyService> pubnubPublishKeyServiceMembersInjector) {
    return new PubnubPublishKeyService_Factory(pubnubPublishKeyServiceMembersInjector);
  }
}
