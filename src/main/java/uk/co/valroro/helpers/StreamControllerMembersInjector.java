/*
 * Dagger members injector that fills the discipleApi and appAnalytics fields of a PostShareHelper
 * from two providers. Each injection calls get() once on each provider, so shared or new instances
 * follow the providers' scoping. create() is a static shortcut for the constructor.
 */
package uk.co.valroro.helpers;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.analytics.AppAnalytics;

public final class StreamControllerMembersInjector implements MembersInjector<PostShareHelper> {
  private final Provider<DiscipleApi> apiProvider;
  private final Provider<AppAnalytics> dataProvider;

  public StreamControllerMembersInjector(Provider<DiscipleApi> apiProvider,
      Provider<AppAnalytics> dataProvider) {
    // These asserts only run with JVM assertions enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(PostShareHelper instance) {
    // Rejecting null here gives a clear message instead of a failure at the first assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.discipleApi = apiProvider.get();
    // dataProvider is the source of the AppAnalytics instance.
    instance.appAnalytics = dataProvider.get();
  }

  public static MembersInjector<PostShareHelper> create(Provider<DiscipleApi> apiProvider,
      Provider<AppAnalytics> dataProvider) {
    return new StreamControllerMembersInjector(apiProvider, dataProvider);
  }
}
