/*
 * Injects a StickersPagerFragment. The injector for its RxLifecycle RxFragment base runs first,
 * then the fragment gets a StickersService and a PurserApi from the two stored providers. create
 * only forwards its arguments to the constructor.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.service.StickersService;

public final class StickersFragmentMembersInjector implements MembersInjector<StickersPagerFragment> {
  private final MembersInjector<com.trello.rxlifecycle.components.support.RxFragment> parentInjector;
  private final Provider<StickersService> stickersServiceProvider;
  private final Provider<PurserApi> purserApiProvider;

  public StickersFragmentMembersInjector(
      MembersInjector<com.trello.rxlifecycle.components.support.RxFragment> parentInjector, 
      Provider<StickersService> stickersServiceProvider, 
      Provider<PurserApi> purserApiProvider) {
    // These checks run only with assertions enabled; a null provider otherwise fails at get()
    // during injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert stickersServiceProvider != null;
    this.stickersServiceProvider = stickersServiceProvider;
    assert purserApiProvider != null;
    this.purserApiProvider = purserApiProvider;
  }

  @Override
  public void injectMembers(StickersPagerFragment instance) {
    // A null target is rejected before the parent injector or either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The RxFragment fields are set first, then the two sticker-related fields, so values written
    // here win for any field both set.
    parentInjector.injectMembers(instance);
    instance.stickersService = stickersServiceProvider.get();
    instance.purserApi = purserApiProvider.get();
  }

  /**
   * Static factory with the constructor's argument order.
   */
  public static MembersInjector<StickersPagerFragment> create(
      MembersInjector<com.trello.rxlifecycle.components.support.RxFragment> parentInjector, 
      Provider<StickersService> stickersServiceProvider, 
      Provider<PurserApi> purserApiProvider) {  
      return new StickersFragmentMembersInjector(parentInjector, stickersServiceProvider, purserApiProvider);
  }
}
