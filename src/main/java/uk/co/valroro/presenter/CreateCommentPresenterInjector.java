/*
 * Dagger members injector for AddCommentPresenter. It keeps four providers, and on each
 * injectMembers call it asks every one of them for a value and writes that value into the
 * presenter's matching field. The static create method wraps the providers in a new injector.
 */
package uk.co.valroro.presenter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.CreateCommentService;
import uk.co.valroro.application.analytics.PostAnalytics;

/**
 * Sets the injected fields of a AddCommentPresenter from the four providers.
 */
public final class CreateCommentPresenterInjector implements MembersInjector<AddCommentPresenter> {
  private final Provider<CreateCommentService> createCommentService;
  private final Provider<ConfigurationServiceUncached> configurationService;
  private final Provider<PurserApi> purserApi;
  /**
   * Named appState, yet it supplies the PostAnalytics that is written to postTracker.
   */
  private final Provider<PostAnalytics> appState;

  public CreateCommentPresenterInjector(Provider<CreateCommentService> createCommentService, Provider<ConfigurationServiceUncached> configurationService, Provider<PurserApi> purserApi, Provider<PostAnalytics> appState) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider is
    // accepted here and throws a NullPointerException later, when injectMembers calls get() on it.
    assert createCommentService != null;
    this.createCommentService = createCommentService;
    assert configurationService != null;
    this.configurationService = configurationService;
    assert purserApi != null;
    this.purserApi = purserApi;
    assert appState != null;
    this.appState = appState;
  }

  @Override
  public void injectMembers(AddCommentPresenter instance) {
    // A null presenter is rejected with an explicit message before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs once per injection for each field, so whether presenters share instances depends
    // on how the providers are scoped.
    instance.createCommentService = createCommentService.get();
    instance.configurationSerivce = configurationService.get();
    instance.purserApi = purserApi.get();
    instance.postTracker = appState.get();
  }

  public static MembersInjector<AddCommentPresenter> create(Provider<CreateCommentService> createCommentService, Provider<ConfigurationServiceUncached> configurationService, Provider<PurserApi> purserApi, Provider<PostAnalytics> appState) {  
      return new CreateCommentPresenterInjector(createCommentService, configurationService, purserApi, appState);
  }
}
