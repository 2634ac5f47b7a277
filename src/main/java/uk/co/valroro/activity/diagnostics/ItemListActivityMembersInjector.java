/*
 * Injects an ItemListActivity for Dagger, with its base injector typed for RxAppCompatActivity
 * rather than BaseActivity. injectMembers runs that base injector first. It then fills the
 * stickers service, the PurserApi and the Facebook AppEventsLogger from three Providers, fetching
 * from each anew on every call.
 */
package uk.co.valroro.activity.diagnostics;

import com.facebook.appevents.AppEventsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.service.StickersService;

public final class ItemListActivityMembersInjector implements MembersInjector<ItemListActivity> {
  /**
   * Covers the fields inherited from RxAppCompatActivity, since this activity does not go through
   * the BaseActivity injector.
   */
  private final MembersInjector<com.trello.rxlifecycle.components.support.RxAppCompatActivity> baseInjector;
  private final Provider<StickersService> stickersServiceProvider;
  private final Provider<PurserApi> purserApiProvider;
  /**
   * Supplies the Facebook SDK's AppEventsLogger, which is written to appEventsLogger.
   */
  private final Provider<AppEventsLogger> facebookProvider;

  public ItemListActivityMembersInjector(
      MembersInjector<com.trello.rxlifecycle.components.support.RxAppCompatActivity> baseInjector,
      Provider<StickersService> stickersServiceProvider,
      Provider<PurserApi> purserApiProvider,
      Provider<AppEventsLogger> facebookProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert stickersServiceProvider != null;
    this.stickersServiceProvider = stickersServiceProvider;
    assert purserApiProvider != null;
    this.purserApiProvider = purserApiProvider;
    assert facebookProvider != null;
    this.facebookProvider = facebookProvider;
  }

  @Override
  public void injectMembers(ItemListActivity instance) {
    if (instance == null) {
      // Throws on a null activity before the base injector can touch it.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.stickersService = stickersServiceProvider.get();
    instance.purserApi = purserApiProvider.get();
    // The appEventsLogger field takes whatever the g provider returns.
    instance.appEventsLogger = facebookProvider.get();
  }

  public static MembersInjector<ItemListActivity> create(
      MembersInjector<com.trello.rxlifecycle.components.support.RxAppCompatActivity> baseInjector,
      Provider<StickersService> stickersServiceProvider,
      Provider<PurserApi> purserApiProvider,
      Provider<AppEventsLogger> facebookProvider) {  
    // Static factory that only forwards its four arguments to the constructor.
    return new ItemListActivityMembersInjector(baseInjector, stickersServiceProvider, purserApiProvider, facebookProvider);
  }
}
