/*
 * Dagger members injector for DiscipleApplication: it holds one Application members injector and
 * ten providers, and injectMembers first runs the Application injector on the instance, then fills
 * ten fields by calling get on each provider once. The constructor asserts that every argument is
 * non-null, and create is a static shortcut to that constructor. The assignments in injectMembers,
 * not the provider field names, show which provider fills which field.
 */
package uk.co.valroro.application;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.application.analytics.UserSessionTracker;
import uk.co.valroro.deeplink.DeepLinkHandler;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.service.ServiceHelper;

public final class DiscipleApplicationInjector implements MembersInjector<DiscipleApplication> {
  /**
   * Injects members declared on the Application superclass; it runs before any of the fields below
   * are set.
   */
  private final MembersInjector<Application> applicationProvider;

  private final Provider<UserAccountService> userAccountServiceProvider;

  private final Provider<UserSessionTracker> cacheProvider;

  private final Provider<DiscipleApi> apiProvider;

  private final Provider<ImageLoader> sessionProvider;

  private final Provider<TaplyticsTracker> eventLoggerProvider;

  private final Provider<AppEventsLogger> facebookLoggerProvider;

  private final Provider<ServiceHelper> pushServiceProvider;

  private final Provider<ConfigurationServiceUncached> configurationProvider;

  private final Provider<JsonConfiguration> jsonConfigurationProvider;

  private final Provider<DeepLinkHandler> deepLinkProvider;

  /**
   * Arguments are positional, and create passes them through in the same order, so both signatures
   * must change together.
   */
  public DiscipleApplicationInjector(
      MembersInjector<Application> applicationProvider,
      Provider<UserAccountService> userAccountServiceProvider,
      Provider<UserSessionTracker> cacheProvider,
      Provider<DiscipleApi> apiProvider,
      Provider<ImageLoader> sessionProvider,
      Provider<TaplyticsTracker> eventLoggerProvider,
      Provider<AppEventsLogger> facebookLoggerProvider,
      Provider<ServiceHelper> pushServiceProvider,
      Provider<ConfigurationServiceUncached> configurationProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<DeepLinkHandler> deepLinkProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // throws a NullPointerException on its first get.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;  
    assert userAccountServiceProvider != null;
    this.userAccountServiceProvider = userAccountServiceProvider;  
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;  
    assert apiProvider != null;
    this.apiProvider = apiProvider;  
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;  
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;  
    assert facebookLoggerProvider != null;
    this.facebookLoggerProvider = facebookLoggerProvider;  
    assert pushServiceProvider != null;
    this.pushServiceProvider = pushServiceProvider;  
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;  
    assert jsonConfigurationProvider != null;
    this.jsonConfigurationProvider = jsonConfigurationProvider;  
    assert deepLinkProvider != null;
    this.deepLinkProvider = deepLinkProvider;
  }

  @Override
  public void injectMembers(DiscipleApplication instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, so the Application's own members are set before the
    // subclass fields.
    applicationProvider.injectMembers(instance);
    // Each get runs once per injection; whether it returns a shared or a new object depends on how
    // that provider is bound.
    instance.userAccountService = userAccountServiceProvider.get();
    // cacheProvider supplies the UserSessionTracker stored as activityTracker.
    instance.activityTracker = cacheProvider.get();
    instance.discipleApi = apiProvider.get();
    // sessionProvider supplies an ImageLoader, which is stored in the field eventBus.
    instance.eventBus = sessionProvider.get();
    instance.taplyticsHelper = eventLoggerProvider.get();
    instance.appEventsLogger = facebookLoggerProvider.get();
    // pushServiceProvider supplies a ServiceHelper, which is stored in locationService.
    instance.locationService = pushServiceProvider.get();
    instance.configurationService = configurationProvider.get();
    instance.jsonConfiguration = jsonConfigurationProvider.get();
    instance.deepLinkHandler = deepLinkProvider.get();
  }

  /**
   * Static factory used in place of the constructor; it adds no checks beyond the constructor's
   * asserts.
   */
  public static MembersInjector<DiscipleApplication> create(
      MembersInjector<Application> applicationProvider,
      Provider<UserAccountService> userAccountServiceProvider,
      Provider<UserSessionTracker> cacheProvider,
      Provider<DiscipleApi> apiProvider,
      Provider<ImageLoader> sessionProvider,
      Provider<TaplyticsTracker> eventLoggerProvider,
      Provider<AppEventsLogger> facebookLoggerProvider,
      Provider<ServiceHelper> pushServiceProvider,
      Provider<ConfigurationServiceUncached> configurationProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<DeepLinkHandler> deepLinkProvider) {    return new DiscipleApplicationInjector(
        applicationProvider, 
        userAccountServiceProvider, 
        cacheProvider, 
        apiProvider, 
        sessionProvider, 
        eventLoggerProvider, 
        facebookLoggerProvider, 
        pushServiceProvider, 
        configurationProvider, 
        jsonConfigurationProvider, 
        deepLinkProvider);
  }
}
