/*
 * Hands out ShareLinkService objects. Each get() constructs a new one and passes it to the members
 * injector, so its fields are set before the caller receives it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ShareLinkService_Factory implements Factory<ShareLinkService> {
  private final MembersInjector<ShareLinkService> membersInjector;

  public ShareLinkService_Factory(MembersInjector<ShareLinkService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ShareLinkService get() {
    ShareLinkService instance = new ShareLinkService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ShareLinkService> create(MembersInjector<ShareLinkService> membersInjector) {
    return new ShareLinkService_Factory(membersInjector);
  }
}
