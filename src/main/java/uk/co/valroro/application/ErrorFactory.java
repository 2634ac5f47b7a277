/*
 * Dagger factory that builds a new ErrorSubject on each get and fills its injected members through
 * the supplied injector before returning it.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ErrorFactory implements Factory<ErrorSubject> {
  private final MembersInjector<ErrorSubject> membersInjector;

  public ErrorFactory(MembersInjector<ErrorSubject> membersInjector) {
    // The assert runs only when assertions are enabled; otherwise a null injector fails at the
    // first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ErrorSubject get() {
    return provideError();
  }

  public ErrorSubject provideError() {
    ErrorSubject instance = new ErrorSubject();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ErrorSubject> create(MembersInjector<ErrorSubject> membersInjector) {
    return new ErrorFactory(membersInjector);
  }
}
