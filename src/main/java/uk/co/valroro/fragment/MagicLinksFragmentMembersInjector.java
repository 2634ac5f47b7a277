/*
 * Fills the magicLinksService field of a MagicLinkEmailFragment after the SubscriptionFragment
 * injector has filled the inherited fields. create and the constructor take the same two
 * arguments.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.MagicLinksService;

public final class MagicLinksFragmentMembersInjector implements MembersInjector<MagicLinkEmailFragment> {
  private final MembersInjector<SubscriptionFragment> membersInjector;
  private final Provider<MagicLinksService> magicLinksProvider;

  public MagicLinksFragmentMembersInjector(MembersInjector<SubscriptionFragment> membersInjector,
      Provider<MagicLinksService> magicLinksProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null is stored and fails
    // at injection.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert magicLinksProvider != null;
    this.magicLinksProvider = magicLinksProvider;
  }

  @Override
  public void injectMembers(MagicLinkEmailFragment instance) {  
    // Null targets are rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent injection comes before the single subclass field.
    membersInjector.injectMembers(instance);
    instance.magicLinksService = magicLinksProvider.get();
  }

  public static MembersInjector<MagicLinkEmailFragment> create(
      MembersInjector<SubscriptionFragment> membersInjector, Provider<MagicLinksService> magicLinksProvider) {  
    return new MagicLinksFragmentMembersInjector(membersInjector, magicLinksProvider);
  }
}
