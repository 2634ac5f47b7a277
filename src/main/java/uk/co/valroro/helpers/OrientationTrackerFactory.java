/*
 * Dagger factory that creates a new PermissionHelper on every get() and lets the injector set its
 * context before returning it.
 */
package uk.co.valroro.helpers;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class OrientationTrackerFactory implements Factory<PermissionHelper> {
  private final MembersInjector<PermissionHelper> provider;

  public OrientationTrackerFactory(MembersInjector<PermissionHelper> provider) {
    // Checked only when JVM assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PermissionHelper get() {
    return createInstance();
  }

  /**
   * Returns a fresh instance each time, so each caller gets its own sensor listener and subject.
   */
  public PermissionHelper createInstance() {
    PermissionHelper orientationTracker = new PermissionHelper();
    provider.injectMembers(orientationTracker);
    return orientationTracker;
  }

  public static Factory<PermissionHelper> create(MembersInjector<PermissionHelper> orientationTrackerMembersInjector) {
    return new OrientationTrackerFactory(orientationTrackerMembersInjector);
  }
}
