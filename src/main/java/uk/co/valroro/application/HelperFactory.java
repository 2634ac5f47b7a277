/*
 * Dagger factory that delegates UserHelper creation to ApiModule and rejects a null result.
 */
package uk.co.valroro.application;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.helpers.UserHelper;

/**
 * Supplies UserHelper through provideUserHelper, built from the current Application given by
 * the provider.
 */
public final class HelperFactory implements Factory<UserHelper> {
  private final ApiModule module;
  private final Provider<Application> application;

  public HelperFactory(ApiModule module, Provider<Application> application) {
    // The asserts run only when assertions are enabled; otherwise a null argument fails later, at
    // get.
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
  }

  @Override
  public UserHelper get() {
    return provideHelper();
  }

  public UserHelper provideHelper() {
    // application.get() runs on every call; a null helper is turned into a NullPointerException
    // instead of being injected.
    UserHelper appDataHelper = module.provideUserHelper(application.get());
    if (appDataHelper == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return appDataHelper;
  }

  public static Factory<UserHelper> create(ApiModule module,
      Provider<Application> application) {
    return new HelperFactory(module, application);
  }
}
