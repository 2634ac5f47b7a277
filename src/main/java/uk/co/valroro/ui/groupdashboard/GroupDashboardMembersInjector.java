/*
 * Fills the injectable fields of a GroupDashboardFragment from a BaseFragment parent injector and
 * eight providers. All of them are set once in the constructor, or through the equivalent static
 * create factory, and stay fixed, so the injector can be reused. Each injectMembers call first
 * lets the parent injector fill the inherited fields. It then assigns every subclass field from
 * its provider's get(), in declaration order.
 */
package uk.co.valroro.ui.groupdashboard;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.GroupSearchService;
import uk.co.valroro.api.service.GroupsService;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.deeplink.DeepLinkHandler;
import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.realtime.NotificationCountHolder;
import uk.co.valroro.ui.article.ArticlePresenter;

public final class GroupDashboardMembersInjector implements MembersInjector<GroupDashboardFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  private final Provider<GroupsService> groupsServiceProvider;
  /**
   * Supplies the NotificationCountHolder that ends up in the fragment's settings field.
   */
  private final Provider<NotificationCountHolder> settingsProvider;
  private final Provider<ArticlePresenter> articlePresenterProvider;
  private final Provider<UiSectionManager> uiSectionManagerProvider;
  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;
  /**
   * Supplies the ConfigurationServiceUncached that ends up in the fragment's configurationService
   * field.
   */
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  private final Provider<StartupService> startupServiceProvider;
  private final Provider<GroupSearchService> groupSearchServiceProvider;

  public GroupDashboardMembersInjector(
      MembersInjector<BaseFragment> parentInjector,
      Provider<GroupsService> groupsServiceProvider,
      Provider<NotificationCountHolder> settingsProvider,
      Provider<ArticlePresenter> articlePresenterProvider,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<StartupService> startupServiceProvider,
      Provider<GroupSearchService> groupSearchServiceProvider) {
    // These checks run only with assertions enabled; otherwise a null provider is kept and fails
    // as a NullPointerException when injectMembers reaches it, after the fields before it have
    // been set.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert groupsServiceProvider != null;
    this.groupsServiceProvider = groupsServiceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert articlePresenterProvider != null;
    this.articlePresenterProvider = articlePresenterProvider;
    assert uiSectionManagerProvider != null;
    this.uiSectionManagerProvider = uiSectionManagerProvider;
    assert deepLinkHandlerProvider != null;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
    assert startupServiceProvider != null;
    this.startupServiceProvider = startupServiceProvider;
    assert groupSearchServiceProvider != null;
    this.groupSearchServiceProvider = groupSearchServiceProvider;
  }

  @Override
  public void injectMembers(GroupDashboardFragment instance) {
    // A null fragment is rejected before the parent injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited BaseFragment fields are filled first. If this throws, none of the eight fields
    // below are assigned.
    parentInjector.injectMembers(instance);
    // Each get() runs on every injection, so a provider that is not scoped may hand a different
    // object to each fragment.
    instance.groupsService = groupsServiceProvider.get();
    instance.settings = settingsProvider.get();
    instance.articlePresenter = articlePresenterProvider.get();
    instance.uiSectionManager = uiSectionManagerProvider.get();
    instance.deepLinkHandler = deepLinkHandlerProvider.get();
    instance.configurationService = configurationServiceProvider.get();
    instance.startupService = startupServiceProvider.get();
    // Field order matters only for failures: if a provider throws, the fields above it are already
    // set and those below are not.
    instance.groupSearchService = groupSearchServiceProvider.get();
  }

  /**
   * Static factory that passes its nine arguments, in the same order, to the constructor and
   * returns the result as the MembersInjector interface.
   */
  public static MembersInjector<GroupDashboardFragment> create(
      MembersInjector<BaseFragment> parentInjector,
      Provider<GroupsService> groupsServiceProvider,
      Provider<NotificationCountHolder> settingsProvider,
      Provider<ArticlePresenter> articlePresenterProvider,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<StartupService> startupServiceProvider,
      Provider<GroupSearchService> groupSearchServiceProvider) {
    return new GroupDashboardMembersInjector(
        parentInjector,
        groupsServiceProvider,
        settingsProvider,
        articlePresenterProvider,
        uiSectionManagerProvider,
        deepLinkHandlerProvider,
        configurationServiceProvider,
        startupServiceProvider,
        groupSearchServiceProvider);
  }
}
