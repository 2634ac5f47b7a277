/*
 * Gives a RegisterUserFragment the services its sign-up and login paths use: RegisterService,
 * anonymous registration, LoginService, Facebook login and registration, GCM registration, app
 * analytics, toasts, the DiscipleApi, Google sign-in, user account, startup, legal documents and
 * JSON configuration. Each dependency arrives as a Dagger provider stored by the constructor or by
 * create. injectMembers calls get() on every provider once per call, in declaration order, and
 * writes each result into its field.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.LegalDocumentsService;
import uk.co.valroro.api.service.LoginFacebookService;
import uk.co.valroro.api.service.LoginService;
import uk.co.valroro.api.service.RegisterAnonymousUserService;
import uk.co.valroro.api.service.RegisterFacebookService;
import uk.co.valroro.api.service.RegisterService;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.GcmRegistrar;
import uk.co.valroro.helpers.GoogleSignInHelper;
import uk.co.valroro.helpers.ToastFactory;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

/**
 * Injects RegisterUserFragment's fields, after the BaseFragment parent fields.
 */
public final class SignUpFragmentMembersInjector implements MembersInjector<RegisterUserFragment> {
  /**
   * Fills the fields RegisterUserFragment inherits from BaseFragment; it is always run before this
   * class's own assignments.
   */
  private final MembersInjector<BaseFragment> parentInjector;
  /**
   * Each provider is kept for the injector's lifetime and asked again on every injectMembers call,
   * so injecting two fragments makes two get() calls per provider.
   */
  private final Provider<RegisterService> registerServiceProvider;
  private final Provider<RegisterAnonymousUserService> registerAnonymousUserServiceProvider;
  private final Provider<LoginService> loginServiceProvider;
  private final Provider<GcmRegistrar> gcmRegistrarProvider;
  private final Provider<AppAnalytics> appAnalyticsProvider;
  private final Provider<LoginFacebookService> loginFacebookServiceProvider;
  private final Provider<RegisterFacebookService> registerFacebookServiceProvider;
  private final Provider<ToastFactory> toastFactoryProvider;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<GoogleSignInHelper> googleSignInHelperProvider;
  private final Provider<UserAccountService> userAccountServiceProvider;
  private final Provider<StartupService> startupServiceProvider;
  private final Provider<LegalDocumentsService> legalDocumentsServiceProvider;
  private final Provider<JsonConfiguration> jsonConfigurationProvider;

  /**
   * Every provider parameter has a different generic type, so passing two of them in swapped
   * positions fails to compile rather than crossing the fields.
   */
  public SignUpFragmentMembersInjector(
      MembersInjector<BaseFragment> parentInjector, 
      Provider<RegisterService> registerServiceProvider, 
      Provider<RegisterAnonymousUserService> registerAnonymousUserServiceProvider, 
      Provider<LoginService> loginServiceProvider, 
      Provider<GcmRegistrar> gcmRegistrarProvider, 
      Provider<AppAnalytics> appAnalyticsProvider, 
      Provider<LoginFacebookService> loginFacebookServiceProvider, 
      Provider<RegisterFacebookService> registerFacebookServiceProvider, 
      Provider<ToastFactory> toastFactoryProvider, 
      Provider<DiscipleApi> discipleApiProvider, 
      Provider<GoogleSignInHelper> googleSignInHelperProvider, 
      Provider<UserAccountService> userAccountServiceProvider, 
      Provider<StartupService> startupServiceProvider, 
      Provider<LegalDocumentsService> legalDocumentsServiceProvider, 
      Provider<JsonConfiguration> jsonConfigurationProvider) {
    // These fifteen asserts guard against nulls only when assertions are enabled; otherwise a null
    // is stored and the failure moves to the first injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert registerServiceProvider != null;
    this.registerServiceProvider = registerServiceProvider;
    assert registerAnonymousUserServiceProvider != null;
    this.registerAnonymousUserServiceProvider = registerAnonymousUserServiceProvider;
    assert loginServiceProvider != null;
    this.loginServiceProvider = loginServiceProvider;
    assert gcmRegistrarProvider != null;
    this.gcmRegistrarProvider = gcmRegistrarProvider;
    assert appAnalyticsProvider != null;
    this.appAnalyticsProvider = appAnalyticsProvider;
    assert loginFacebookServiceProvider != null;
    this.loginFacebookServiceProvider = loginFacebookServiceProvider;
    assert registerFacebookServiceProvider != null;
    this.registerFacebookServiceProvider = registerFacebookServiceProvider;
    assert toastFactoryProvider != null;
    this.toastFactoryProvider = toastFactoryProvider;
    assert discipleApiProvider != null;
    this.discipleApiProvider = discipleApiProvider;
    assert googleSignInHelperProvider != null;
    this.googleSignInHelperProvider = googleSignInHelperProvider;
    assert userAccountServiceProvider != null;
    this.userAccountServiceProvider = userAccountServiceProvider;
    assert startupServiceProvider != null;
    this.startupServiceProvider = startupServiceProvider;
    assert legalDocumentsServiceProvider != null;
    this.legalDocumentsServiceProvider = legalDocumentsServiceProvider;
    assert jsonConfigurationProvider != null;
    this.jsonConfigurationProvider = jsonConfigurationProvider;
  }

  @Override
  public void injectMembers(RegisterUserFragment instance) {
    // A null target throws before the parent injector or any of the fourteen providers is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the fourteen assignments below, so for any field both injectors set, the value
    // written here is the one that stays.
    parentInjector.injectMembers(instance);
    instance.registerService = registerServiceProvider.get();
    instance.registerAnonymousUserService = registerAnonymousUserServiceProvider.get();
    instance.loginService = loginServiceProvider.get();
    // The GcmRegistrar is stored in a field named gcmManager.
    instance.gcmManager = gcmRegistrarProvider.get();
    // The AppAnalytics object is stored in a field named tracking.
    instance.tracking = appAnalyticsProvider.get();
    instance.loginFacebookService = loginFacebookServiceProvider.get();
    instance.registerFacebookService = registerFacebookServiceProvider.get();
    // The ToastFactory is stored in a field named mToastHelper.
    instance.mToastHelper = toastFactoryProvider.get();
    instance.discipleApi = discipleApiProvider.get();
    instance.googleSignInHelper = googleSignInHelperProvider.get();
    instance.userAccountService = userAccountServiceProvider.get();
    instance.startupService = startupServiceProvider.get();
    instance.legalDocumentsService = legalDocumentsServiceProvider.get();
    instance.jsonConfiguration = jsonConfigurationProvider.get();
  }

  /**
   * Static factory with the same fifteen arguments, in the same order, as the constructor; it only
   * calls it.
   */
  public static MembersInjector<RegisterUserFragment> create(
      MembersInjector<BaseFragment> parentInjector, 
      Provider<RegisterService> registerServiceProvider, 
      Provider<RegisterAnonymousUserService> registerAnonymousUserServiceProvider, 
      Provider<LoginService> loginServiceProvider, 
      Provider<GcmRegistrar> gcmRegistrarProvider, 
      Provider<AppAnalytics> appAnalyticsProvider, 
      Provider<LoginFacebookService> loginFacebookServiceProvider, 
      Provider<RegisterFacebookService> registerFacebookServiceProvider, 
      Provider<ToastFactory> toastFactoryProvider, 
      Provider<DiscipleApi> discipleApiProvider, 
      Provider<GoogleSignInHelper> googleSignInHelperProvider, 
      Provider<UserAccountService> userAccountServiceProvider, 
      Provider<StartupService> startupServiceProvider, 
      Provider<LegalDocumentsService> legalDocumentsServiceProvider, 
      Provider<JsonConfiguration> jsonConfigurationProvider) {  
      return new SignUpFragmentMembersInjector(parentInjector, registerServiceProvider, registerAnonymousUserServiceProvider, loginServiceProvider, gcmRegistrarProvider, appAnalyticsProvider, loginFacebookServiceProvider, registerFacebookServiceProvider, toastFactoryProvider, discipleApiProvider, googleSignInHelperProvider, userAccountServiceProvider, startupServiceProvider, legalDocumentsServiceProvider, jsonConfigurationProvider);
  }
}
