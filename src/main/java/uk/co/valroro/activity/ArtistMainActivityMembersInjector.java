/*
 * Fills an ArtistMainActivity in a fixed order: the BaseActivity injector sets the inherited
 * fields, then uiSectionManager and userHelper are set from their providers. Both providers are
 * asked again on every injectMembers call. The static create method forwards its three arguments
 * to the constructor unchanged.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;

public final class ArtistMainActivityMembersInjector implements MembersInjector<ArtistMainActivity> {
  private final MembersInjector<BaseActivity> baseInjector;

  private final Provider<UiSectionManager> uiSectionManagerProvider;

  private final Provider<UserHelper> userHelperProvider;

  public ArtistMainActivityMembersInjector(
      MembersInjector<BaseActivity> baseInjector,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<UserHelper> userHelperProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null argument is
    // stored and fails later during injection.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert uiSectionManagerProvider != null;
    this.uiSectionManagerProvider = uiSectionManagerProvider;
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(ArtistMainActivity instance) {
    // A null activity is rejected before any injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, so the two fields below are the last ones written in this
    // call.
    baseInjector.injectMembers(instance);
    instance.uiSectionManager = uiSectionManagerProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<ArtistMainActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<UserHelper> userHelperProvider) {
    return new ArtistMainActivityMembersInjector(baseInjector, uiSectionManagerProvider, userHelperProvider);
  }
}
