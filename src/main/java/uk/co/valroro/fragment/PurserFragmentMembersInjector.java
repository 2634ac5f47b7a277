/*
 * Injects a StickerPackFragment. The plain support Fragment injector runs first, then the fragment
 * gets a PurserApi and a Facebook AppEventsLogger from the stored providers. create only forwards
 * its three arguments to the constructor, whose asserts check them only when assertions are
 * enabled.
 */
package uk.co.valroro.fragment;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.PurserApi;

public final class PurserFragmentMembersInjector implements MembersInjector<StickerPackFragment> {
  private final MembersInjector<Fragment> parentInjector;
  private final Provider<PurserApi> purserApiProvider;
  private final Provider<com.facebook.appevents.AppEventsLogger> facebookProvider;

  public PurserFragmentMembersInjector(
      MembersInjector<Fragment> parentInjector, 
      Provider<PurserApi> purserApiProvider, 
      Provider<com.facebook.appevents.AppEventsLogger> facebookProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert purserApiProvider != null;
    this.purserApiProvider = purserApiProvider;
    assert facebookProvider != null;
    this.facebookProvider = facebookProvider;
  }

  @Override
  public void injectMembers(StickerPackFragment instance) {
    // A null fragment throws here, before the parent injector or either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent first, so the two fields set below are written after anything the Fragment injector
    // sets.
    parentInjector.injectMembers(instance);
    instance.purserApi = purserApiProvider.get();
    instance.appEventsLogger = facebookProvider.get();
  }

  public static MembersInjector<StickerPackFragment> create(
      MembersInjector<Fragment> parentInjector, 
      Provider<PurserApi> purserApiProvider, 
      Provider<com.facebook.appevents.AppEventsLogger> facebookProvider) {  
      return new PurserFragmentMembersInjector(parentInjector, purserApiProvider, facebookProvider);
  }
}
