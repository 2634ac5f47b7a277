/*
 * Dagger members injector that fills six fields of an existing PostHelper from providers. Each
 * injection calls get() on every provider once, so whether the PostHelper shares instances with
 * other objects depends on how each provider is scoped. create() is a static shortcut for the
 * constructor.
 */
package uk.co.valroro.helpers;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.ReportPostService;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.helpers.navmenu.UiSectionManager;

public final class PostActionsMembersInjector implements MembersInjector<PostHelper> {
  /**
   * Supplies navHelper, despite its name.
   */
  private final Provider<NavigationHelper> postProvider;
  private final Provider<DeletePostService> deleteServiceProvider;
  private final Provider<ReportPostService> reportServiceProvider;
  private final Provider<DiscipleApi> apiProvider;
  private final Provider<UiSectionManager> sectionManagerProvider;
  /**
   * Supplies the PostAnalytics stored in postTracker.
   */
  private final Provider<PostAnalytics> appComponentProvider;

  public PostActionsMembersInjector(Provider<NavigationHelper> postProvider,
      Provider<DeletePostService> deleteServiceProvider,
      Provider<ReportPostService> reportServiceProvider,
      Provider<DiscipleApi> apiProvider,
      Provider<UiSectionManager> sectionManagerProvider,
      Provider<PostAnalytics> appComponentProvider) {
    // These asserts take effect only with JVM assertions enabled; otherwise a null provider fails
    // at the first injection.
    assert postProvider != null;
    this.postProvider = postProvider;
    assert deleteServiceProvider != null;
    this.deleteServiceProvider = deleteServiceProvider;
    assert reportServiceProvider != null;
    this.reportServiceProvider = reportServiceProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert sectionManagerProvider != null;
    this.sectionManagerProvider = sectionManagerProvider;
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public void injectMembers(PostHelper instance) {
    // A null target fails right away with a clear message instead of at the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly, so they must be reachable from this package.
    instance.navHelper = postProvider.get();
    instance.deletePostService = deleteServiceProvider.get();
    instance.reportPostService = reportServiceProvider.get();
    instance.discipleApi = apiProvider.get();
    instance.uiSectionManager = sectionManagerProvider.get();
    instance.postTracker = appComponentProvider.get();
  }

  public static MembersInjector<PostHelper> create(Provider<NavigationHelper> postProvider,
      Provider<DeletePostService> deleteServiceProvider,
      Provider<ReportPostService> reportServiceProvider,
      Provider<DiscipleApi> apiProvider,
      Provider<UiSectionManager> sectionManagerProvider,
      Provider<PostAnalytics> appComponentProvider) {
    return new PostActionsMembersInjector(postProvider, deleteServiceProvider, reportServiceProvider, apiProvider, sectionManagerProvider, appComponentProvider);
  }
}
