/*
 * Dagger factory for NavigationHelper: get constructs a new helper with the no-argument
 * constructor and hands it to the members injector, so each call returns a separate, fully
 * injected instance.
 */
package uk.co.valroro.helpers;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class NavigationHelperFactory implements Factory<NavigationHelper> {
  private final MembersInjector<NavigationHelper> membersInjector;

  public NavigationHelperFactory(MembersInjector<NavigationHelper> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public NavigationHelper get() {
    NavigationHelper instance = new NavigationHelper();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NavigationHelper> create(MembersInjector<NavigationHelper> membersInjector) {
    return new NavigationHelperFactory(membersInjector);
  }
}
