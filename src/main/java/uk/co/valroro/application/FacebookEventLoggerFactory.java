/*
 * Dagger factory that builds a FacebookEventLogger with its no-argument constructor and then runs
 * the members injector on it.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FacebookEventLoggerFactory implements Factory<FacebookEventLogger> {
  private final MembersInjector<FacebookEventLogger> facebookEventLoggerMembersInjector;

  public FacebookEventLoggerFactory(
      MembersInjector<FacebookEventLogger> facebookEventLoggerMembersInjector) {  
    assert facebookEventLoggerMembersInjector != null;
    this.facebookEventLoggerMembersInjector = facebookEventLoggerMembersInjector;
  }

  @Override
  public FacebookEventLogger get() {
    // The no-argument constructor already injects itself and reads the latest user, so
    // facebookLogger and userHelper are set once there and again by the injector below; user is
    // not replaced.
    FacebookEventLogger instance = new FacebookEventLogger();
    facebookEventLoggerMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FacebookEventLogger> create(
      MembersInjector<FacebookEventLogger> facebookEventLoggerMembersInjector) {    return new FacebookEventLoggerFactory(facebookEventLoggerMembersInjector);
  }
}
