/*
 * Dagger members injector that gives a PermissionHelper its Context from the provider. Without
 * this injection, start and stop would fail when they fetch the sensor service.
 */
package uk.co.valroro.helpers;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class OrientationMembersInjector implements MembersInjector<PermissionHelper> {
  private final Provider<Context> contextProvider;

  public OrientationMembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(PermissionHelper instance) {
    // A null target is rejected with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Written directly to the package-visible field, once per injection.
    instance.context = contextProvider.get();
  }

  public static MembersInjector<PermissionHelper> create(Provider<Context> contextProvider) {
    return new OrientationMembersInjector(contextProvider);
  }
}
