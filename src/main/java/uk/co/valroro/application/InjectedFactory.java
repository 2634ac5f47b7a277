/*
 * Dagger factory that constructs a fresh AppDataClearer on each get and fills its fields through
 * the supplied MembersInjector before returning it.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class InjectedFactory implements Factory<AppDataClearer> {
  private final MembersInjector<AppDataClearer> membersInjector;

  public InjectedFactory(MembersInjector<AppDataClearer> membersInjector) {
    // The assert runs only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public AppDataClearer get() {
    return provideInjected();
  }

  public AppDataClearer provideInjected() {
    // Fields are injected after construction, so AppDataClearer's constructor cannot rely on them.
    AppDataClearer instance = new AppDataClearer();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AppDataClearer> create(MembersInjector<AppDataClearer> membersInjector) {
    return new InjectedFactory(membersInjector);
  }
}
