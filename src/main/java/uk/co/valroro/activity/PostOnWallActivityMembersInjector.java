/*
 * Dagger members injector for PostOnWallActivity, built from the BaseActivity injector plus nine
 * providers. injectFields runs the BaseActivity injection first, then fills nine activity fields
 * whose names often differ from the provider names. The NavigationHelper held as featureHelper
 * goes into mediaHelper, the NetworkChecker held as mediaHelper goes into networkMonitor,
 * PostAnalytics held as settings goes into analyticsTracker, and retrieveUploadParametersService
 * goes into uploadParamsService. The ConfigurationServiceUncached provider fills
 * configurationService3, a different field from the configurationService that BaseActivity already
 * receives.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.CreateCommentService;
import uk.co.valroro.api.service.CreatePostService;
import uk.co.valroro.api.service.RepostService;
import uk.co.valroro.api.service.RetrieveUploadParametersService;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.network2.NetworkChecker;

public final class PostOnWallActivityMembersInjector implements MembersInjector {
  private final MembersInjector<BaseActivity> parentInjector;
  private final Provider<CreatePostService> createPostService;
  private final Provider<CreateCommentService> createCommentService;
  private final Provider<RetrieveUploadParametersService> retrieveUploadParametersService;
  private final Provider<RepostService> repostService;
  private final Provider<NavigationHelper> featureHelper;
  private final Provider<PostAnalytics> settings;
  private final Provider<NetworkChecker> mediaHelper;
  private final Provider<UiSectionManager> uiSectionManager;
  private final Provider<ConfigurationServiceUncached> configurationService;

  @Override
  public void injectMembers(Object instance) {
    // The raw instance is cast here. Any other type throws ClassCastException, and null is left
    // for injectFields to reject.
    injectFields((PostOnWallActivity) instance);
  }

  public PostOnWallActivityMembersInjector(
      MembersInjector<BaseActivity> parentInjector,
      Provider<CreatePostService> createPostService,
      Provider<CreateCommentService> createCommentService,
      Provider<RetrieveUploadParametersService> retrieveUploadParametersService,
      Provider<RepostService> repostService,
      Provider<NavigationHelper> featureHelper,
      Provider<PostAnalytics> settings,
      Provider<NetworkChecker> mediaHelper,
      Provider<UiSectionManager> uiSectionManager,
      Provider<ConfigurationServiceUncached> configurationService) {
    // These assert checks take effect only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert createPostService != null;
    this.createPostService = createPostService;
    assert createCommentService != null;
    this.createCommentService = createCommentService;
    assert retrieveUploadParametersService != null;
    this.retrieveUploadParametersService = retrieveUploadParametersService;
    assert repostService != null;
    this.repostService = repostService;
    assert featureHelper != null;
    this.featureHelper = featureHelper;
    assert settings != null;
    this.settings = settings;
    assert mediaHelper != null;
    this.mediaHelper = mediaHelper;
    assert uiSectionManager != null;
    this.uiSectionManager = uiSectionManager;
    assert configurationService != null;
    this.configurationService = configurationService;
  }

  public void injectFields(PostOnWallActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity fields, including its own configurationService, are set before the fields
    // below.
    parentInjector.injectMembers(instance);
    // The post-creation and comment-creation services keep matching names from provider to field.
    instance.createPostService = createPostService.get();
    instance.createCommentService = createCommentService.get();
    instance.uploadParamsService = retrieveUploadParametersService.get();
    instance.repostService = repostService.get();
    // The NavigationHelper is stored in the field named mediaHelper, while the provider named
    // mediaHelper feeds networkMonitor two lines below. The match between provider and field
    // follows the type, not the name.
    instance.mediaHelper = featureHelper.get();
    instance.analyticsTracker = settings.get();
    instance.networkMonitor = mediaHelper.get();
    // The UiSectionManager is stored under the name sectionManager in this activity.
    instance.sectionManager = uiSectionManager.get();
    // A second ConfigurationServiceUncached value, taken from this injector's provider, goes into
    // configurationService3.
    instance.configurationService3 = configurationService.get();
  }

  public static MembersInjector<PostOnWallActivity> create(
      MembersInjector<BaseActivity> parentInjector,
      Provider<CreatePostService> createPostService,
      Provider<CreateCommentService> createCommentService,
      Provider<RetrieveUploadParametersService> retrieveUploadParametersService,
      Provider<RepostService> repostService,
      Provider<NavigationHelper> featureHelper,
      Provider<PostAnalytics> settings,
      Provider<NetworkChecker> mediaHelper,
      Provider<UiSectionManager> uiSectionManager,
      Provider<ConfigurationServiceUncached> configurationService) {
    // create adds nothing beyond the constructor call. It returns the injector typed as
    // MembersInjector<PostOnWallActivity>.
    return new PostOnWallActivityMembersInjector(
        parentInjector,
        createPostService,
        createCommentService,
        retrieveUploadParametersService,
        repostService,
        featureHelper,
        settings,
        mediaHelper,
        uiSectionManager,
        configurationService);
  }
}
