/*
 * Members injector that sets a ControlChannelObserver's application field from its provider;
 * ControlChannelObserverFactory takes such an injector and runs it right after constructing each
 * observer.
 */
package uk.co.valroro.realtime;

import android.app.Application;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ControlChannelObserverInjector implements MembersInjector<ControlChannelObserver> {
  private final Provider<Application> applicationProvider;

  public ControlChannelObserverInjector(Provider<Application> applicationProvider) {  
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public void injectMembers(ControlChannelObserver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Being in the same package gives direct access to the protected field.
    instance.application = applicationProvider.get();
  }

  public static MembersInjector<ControlChannelObserver> create(Provider<Application> applicationProvider) {  
      return new ControlChannelObserverInjector(applicationProvider);
  }
}
