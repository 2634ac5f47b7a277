/*
 * Sets the two injectable fields of a FacebookEventLogger, facebookLogger and userHelper, each
 * from its own provider; the user field is left alone, so the logger keeps whatever user its
 * constructor set.
 */
package uk.co.valroro.application;

import com.facebook.appevents.AppEventsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.helpers.UserHelper;

public final class FacebookEventLoggerInjector implements MembersInjector<FacebookEventLogger> {
  private final Provider<AppEventsLogger> facebookLoggerProvider;

  private final Provider<UserHelper> userHelperProvider;

  public FacebookEventLoggerInjector(
      Provider<AppEventsLogger> facebookLoggerProvider,
      Provider<UserHelper> userHelperProvider) {  
    assert facebookLoggerProvider != null;
    this.facebookLoggerProvider = facebookLoggerProvider;  
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(FacebookEventLogger instance) {
    // A null target fails at once with a NullPointerException, before either provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called once per injection, so injecting the same logger again replaces both
    // fields with whatever the providers return at that time.
    instance.facebookLogger = facebookLoggerProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<FacebookEventLogger> create(
      Provider<AppEventsLogger> facebookLoggerProvider,
      Provider<UserHelper> userHelperProvider) {    return new FacebookEventLoggerInjector(facebookLoggerProvider, userHelperProvider);
  }
}
