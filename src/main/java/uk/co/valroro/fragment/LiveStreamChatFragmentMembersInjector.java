/*
 * Fills the configurationService field of a LiveStreamChatFragment after running the injector for
 * the plain support Fragment. The constructor and the create factory take the same two arguments
 * and keep them for every injectMembers call.
 */
package uk.co.valroro.fragment;

import android.support.v4.app.Fragment;
import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

public final class LiveStreamChatFragmentMembersInjector implements MembersInjector<LiveStreamChatFragment> {
  private final MembersInjector<Fragment> membersInjector;
  private final Provider<ConfigurationServiceUncached> configurationProvider;

  public LiveStreamChatFragmentMembersInjector(MembersInjector<Fragment> membersInjector,
      Provider<ConfigurationServiceUncached> configurationProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null shows up later as a
    // NullPointerException in injectMembers.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(LiveStreamChatFragment instance) {  
    // Null targets are rejected before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fragment-level injection runs before the subclass field is set.
    membersInjector.injectMembers(instance);
    instance.configurationService = configurationProvider.get();
  }

  public static MembersInjector<LiveStreamChatFragment> create(MembersInjector<Fragment> membersInjector,
      Provider<ConfigurationServiceUncached> configurationProvider) {  
    return new LiveStreamChatFragmentMembersInjector(membersInjector, configurationProvider);
  }
}
