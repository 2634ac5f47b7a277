/*
 * Dagger members injector for GcmReceiverNew. It runs the BroadcastReceiver base injector first,
 * then assigns five fields, each from its own provider. The provider names do not follow the
 * fields they fill, so injectMembers alone shows which provider feeds which field. create wraps
 * the constructor and takes the providers in the same order.
 */
package uk.co.valroro.deeplink.push;

import android.content.BroadcastReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.navigation.SocialNavigationProvider;
import uk.co.valroro.realtime.NotificationCountHolder;
import uk.co.valroro.realtime.PushNotificationHolder;

public final class PushReceiverInjector implements MembersInjector<GcmReceiverNew> {
  private final MembersInjector<BroadcastReceiver> receiverMembersInjector;
  /**
   * Supplies the ConversationMessagesLoader that goes into fmConversationSubject.
   */
  private final Provider<ConversationMessagesLoader> appSettingsProvider;
  /**
   * Supplies the NotificationCountHolder that goes into fmNotificationCountSubject.
   */
  private final Provider<NotificationCountHolder> navigatorProvider;
  /**
   * Supplies the PushNotificationHolder that goes into fmNotificationMsgSubject.
   */
  private final Provider<PushNotificationHolder> pushRegistryProvider;
  /**
   * Supplies the SocialNavigationProvider that goes into featureListHandler.
   */
  private final Provider<SocialNavigationProvider> pushSettingsProvider;
  private final Provider<PnManager> pushDispatcherProvider;

  public PushReceiverInjector(MembersInjector<BroadcastReceiver> receiverMembersInjector, Provider<ConversationMessagesLoader> appSettingsProvider, Provider<NotificationCountHolder> navigatorProvider, Provider<PushNotificationHolder> pushRegistryProvider, Provider<SocialNavigationProvider> pushSettingsProvider, Provider<PnManager> pushDispatcherProvider) {  
    // Each assert runs only with assertions enabled. Otherwise a null provider fails later, at its
    // get() call in injectMembers.
    assert receiverMembersInjector != null;
    this.receiverMembersInjector = receiverMembersInjector;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert pushRegistryProvider != null;
    this.pushRegistryProvider = pushRegistryProvider;
    assert pushSettingsProvider != null;
    this.pushSettingsProvider = pushSettingsProvider;
    assert pushDispatcherProvider != null;
    this.pushDispatcherProvider = pushDispatcherProvider;
  }

  @Override
  public void injectMembers(GcmReceiverNew instance) {  
    // A null receiver is rejected before any provider is called, so no dependency is fetched for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are set first, so whatever the BroadcastReceiver injector sets is in
    // place before the subclass fields.
    receiverMembersInjector.injectMembers(instance);
    instance.fmConversationSubject = appSettingsProvider.get();
    instance.fmNotificationCountSubject = navigatorProvider.get();
    instance.fmNotificationMsgSubject = pushRegistryProvider.get();
    instance.featureListHandler = pushSettingsProvider.get();
    instance.pnManager = pushDispatcherProvider.get();
  }

  /**
   * Arguments must follow the constructor's order. Every provider has a distinct type, so swapping
   * two of them fails to compile.
   */
  public static MembersInjector<GcmReceiverNew> create(MembersInjector<BroadcastReceiver> receiverMembersInjector, Provider<ConversationMessagesLoader> appSettingsProvider, Provider<NotificationCountHolder> navigatorProvider, Provider<PushNotificationHolder> pushRegistryProvider, Provider<SocialNavigationProvider> pushSettingsProvider, Provider<PnManager> pushDispatcherProvider) {  
    return new PushReceiverInjector(receiverMembersInjector, appSettingsProvider, navigatorProvider, pushRegistryProvider, pushSettingsProvider, pushDispatcherProvider);
  }
}
