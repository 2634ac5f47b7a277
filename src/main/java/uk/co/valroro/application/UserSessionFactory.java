/*
 * Passes the resolved Application and DiscipleApi to ApiModule's provideSessionHolder and returns
 * the GcmRegistrar it yields only after a null check.
 */
package uk.co.valroro.application;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

/**
 * Dagger provider for GcmRegistrar, built from the Application and DiscipleApi.
 */
public final class UserSessionFactory implements Factory {
    
  private final ApiModule module;
  
  private final Provider<Application> applicationProvider;
  
  /**
   * DiscipleApiFactory produces this type, so resolving it may build a RestAdapter-backed API
   * before the registrar is made.
   */
  private final Provider<DiscipleApi> discipleApiProvider;

  public UserSessionFactory(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<DiscipleApi> discipleApiProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert discipleApiProvider != null;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public GcmRegistrar get() {
    // Both dependencies are fetched on every call; whether one GcmRegistrar is shared depends on
    // the module or scope.
    GcmRegistrar result = module.provideSessionHolder(applicationProvider.get(), discipleApiProvider.get());
    // A null registrar from provideSessionHolder is rejected here, so injection sites expecting
    // GcmRegistrar never see null.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Nothing is resolved at creation; both providers are consulted only inside get().
   */
  public static Factory<GcmRegistrar> create(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<DiscipleApi> discipleApiProvider) {  
    return new UserSessionFactory(module, applicationProvider, discipleApiProvider);
  }
}
