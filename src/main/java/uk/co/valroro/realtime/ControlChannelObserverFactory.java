/*
 * Dagger factory that builds a new ControlChannelObserver on every get() and runs the members
 * injector on it, so the application field is set before the instance is returned.
 */
package uk.co.valroro.realtime;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ControlChannelObserverFactory implements Factory<ControlChannelObserver> {
  private final MembersInjector<ControlChannelObserver> injector;

  public ControlChannelObserverFactory(MembersInjector<ControlChannelObserver> injector) {  
    assert injector != null;
    this.injector = injector;
  }

  @Override
  public ControlChannelObserver get() {    
    ControlChannelObserver instance = new ControlChannelObserver();
    // Injection follows construction, so the constructor itself cannot use application.
    injector.injectMembers(instance);
    return instance;
  }

  public static Factory<ControlChannelObserver> create(MembersInjector<ControlChannelObserver> injector) {    
    return new ControlChannelObserverFactory(injector);
  }
}
