/*
 * Fills the injectable fields of a ChangeNameDialogFragment. It stores a parent injector for
 * BaseDialogFragment<User> and three providers. On each injectMembers call, the parent injector
 * handles the inherited fields first, and then the display-name service, account service and user
 * helper are assigned from their providers.
 */
package uk.co.valroro.ui.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ChangeDisplayNameService;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.fragment.BaseDialogFragment;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.User;

public final class ChangeDisplayNameMembersInjector implements MembersInjector<ChangeNameDialogFragment> {
  private final MembersInjector<BaseDialogFragment<User>> parentInjector;
  private final Provider<ChangeDisplayNameService> changeDisplayNameServiceProvider;
  private final Provider<UserAccountService> userAccountServiceProvider;
  private final Provider<UserHelper> userHelperProvider;

  public ChangeDisplayNameMembersInjector(
      MembersInjector<BaseDialogFragment<User>> parentInjector,
      Provider<ChangeDisplayNameService> changeDisplayNameServiceProvider,
      Provider<UserAccountService> userAccountServiceProvider,
      Provider<UserHelper> userHelperProvider) {
    // These checks apply only with assertions enabled; otherwise a null provider surfaces as a
    // NullPointerException when injectMembers calls it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert changeDisplayNameServiceProvider != null;
    this.changeDisplayNameServiceProvider = changeDisplayNameServiceProvider;
    assert userAccountServiceProvider != null;
    this.userAccountServiceProvider = userAccountServiceProvider;
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(ChangeNameDialogFragment instance) {
    // An explicit null check gives a clear message before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first; an exception here leaves the three fields below
    // unassigned.
    parentInjector.injectMembers(instance);
    instance.changeDisplayNameService = changeDisplayNameServiceProvider.get();
    instance.userAccountService = userAccountServiceProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  /**
   * Static factory that builds the injector with the same argument order as the constructor.
   */
  public static MembersInjector<ChangeNameDialogFragment> create(
      MembersInjector<BaseDialogFragment<User>> parentInjector,
      Provider<ChangeDisplayNameService> changeDisplayNameServiceProvider,
      Provider<UserAccountService> userAccountServiceProvider,
      Provider<UserHelper> userHelperProvider) {
    return new ChangeDisplayNameMembersInjector(
        parentInjector,
        changeDisplayNameServiceProvider,
        userAccountServiceProvider,
        userHelperProvider);
  }
}
