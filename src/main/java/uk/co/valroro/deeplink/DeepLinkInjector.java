/*
 * Dagger members injector that gives a DeepLinkHandler its notificationCountHolder field from a
 * provider. It has no base-class injector, so that is the only field it sets.
 */
package uk.co.valroro.deeplink;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.realtime.NotificationCountHolder;

public final class DeepLinkInjector implements MembersInjector<DeepLinkHandler> {
  private final Provider<NotificationCountHolder> routerProvider;

  public DeepLinkInjector(Provider<NotificationCountHolder> routerProvider) {  
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(DeepLinkHandler instance) {  
    // A null instance is rejected up front, so the error names the cause instead of failing on the
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.notificationCountHolder = routerProvider.get();
  }

  public static MembersInjector<DeepLinkHandler> create(Provider<NotificationCountHolder> routerProvider) {  
    return new DeepLinkInjector(routerProvider);
  }
}
