/*
 * Dagger factory that returns a new FlagEvent on each get, after running the members injector on
 * it, so each call yields a distinct instance with its own flag value.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FlagEventFactory implements Factory<FlagEvent> {
  private final MembersInjector<FlagEvent> flagEventMembersInjector;

  public FlagEventFactory(MembersInjector<FlagEvent> flagEventMembersInjector) {  
    assert flagEventMembersInjector != null;
    this.flagEventMembersInjector = flagEventMembersInjector;
  }

  @Override
  public FlagEvent get() {
    FlagEvent instance = new FlagEvent();
    flagEventMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FlagEvent> create(MembersInjector<FlagEvent> flagEventMembersInjector) {    return new FlagEventFactory(flagEventMembersInjector);
  }
}
