/*
 * Dagger factory that builds a DeepLinkHandler with its no-argument constructor, runs it through
 * the members injector and returns it. Each get() therefore yields a new, fully injected handler.
 */
package uk.co.valroro.deeplink;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DeepLinkProvider implements Factory<DeepLinkHandler> {
  private final MembersInjector<DeepLinkHandler> membersInjector;

  public DeepLinkProvider(MembersInjector<DeepLinkHandler> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public DeepLinkHandler get() {  
    DeepLinkHandler instance = new DeepLinkHandler();
    // Injection happens before the return, so callers never see unset fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DeepLinkHandler> create(MembersInjector<DeepLinkHandler> membersInjector) {  
    return new DeepLinkProvider(membersInjector);
  }
}
