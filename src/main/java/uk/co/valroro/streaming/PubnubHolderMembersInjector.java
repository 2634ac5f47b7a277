/*
 * Dagger members injector that fills the public pubnub field of a PubnubHolder from a Provider.
 * create builds one, and each injectMembers call takes one value from the provider.
 */
package uk.co.valroro.streaming;

import com.pubnub.api.Pubnub;

public final class PubnubHolderMembersInjector implements dagger.MembersInjector<PubnubManager.PubnubHolder> {
  private final javax.inject.Provider<Pubnub> pubnubProvider;
  
  public PubnubHolderMembersInjector(javax.inject.Provider<Pubnub> pubnubProvider) {  
    assert pubnubProvider != null;
    this.pubnubProvider = pubnubProvider;
  }

  @Override
  public void injectMembers(PubnubManager.PubnubHolder instance) {  
    // A null target is rejected with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.pubnub = pubnubProvider.get();
  }

  public static dagger.MembersInjector<PubnubManager.PubnubHolder> create(javax.inject.Provider<Pubnub> pubnubProvider) {  
      return new PubnubHolderMembersInjector(pubnubProvider);
  }
}
