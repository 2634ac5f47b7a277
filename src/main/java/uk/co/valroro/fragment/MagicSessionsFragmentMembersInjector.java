/*
 * Fills a MagicLinkCodeFragment's magicSessionsService, startupService and userHelper fields after
 * running the SubscriptionFragment injector on it. The constructor or the create factory stores
 * the parent injector and three providers. Each injectMembers call draws one value from every
 * provider.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.MagicSessionsService;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.helpers.UserHelper;

public final class MagicSessionsFragmentMembersInjector implements MembersInjector<MagicLinkCodeFragment> {
  private final MembersInjector<SubscriptionFragment> membersInjector;
  private final Provider<MagicSessionsService> magicSessionsProvider;
  private final Provider<StartupService> startupProvider;
  /**
   * Supplies the UserHelper assigned to the fragment's userHelper field.
   */
  private final Provider<UserHelper> startupHelper;

  public MagicSessionsFragmentMembersInjector(MembersInjector<SubscriptionFragment> membersInjector,
      Provider<MagicSessionsService> magicSessionsProvider, Provider<StartupService> startupProvider,
      Provider<UserHelper> startupHelper) {  
    // These checks hold only with Java assertions enabled; otherwise a null provider throws a
    // NullPointerException once injectMembers calls get() on it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert magicSessionsProvider != null;
    this.magicSessionsProvider = magicSessionsProvider;
    assert startupProvider != null;
    this.startupProvider = startupProvider;
    assert startupHelper != null;
    this.startupHelper = startupHelper;
  }

  @Override
  public void injectMembers(MagicLinkCodeFragment instance) {  
    // A null target is refused before the parent injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited SubscriptionFragment fields are filled before the three subclass fields.
    membersInjector.injectMembers(instance);
    instance.magicSessionsService = magicSessionsProvider.get();
    instance.startupService = startupProvider.get();
    instance.userHelper = startupHelper.get();
  }

  public static MembersInjector<MagicLinkCodeFragment> create(
      MembersInjector<SubscriptionFragment> membersInjector,
      Provider<MagicSessionsService> magicSessionsProvider, Provider<StartupService> startupProvider,
      Provider<UserHelper> startupHelper) {  
    return new MagicSessionsFragmentMembersInjector(membersInjector, magicSessionsProvider, startupProvider,
        startupHelper);
  }
}
