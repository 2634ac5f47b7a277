/*
 * Injects EventAdapter: after the ModelListAdapter parent injector runs, navigator gets a
 * NavigationHelper and tracker an AppAnalytics, each fetched from its provider on every injection.
 * create builds the injector from its three sources, and injectMembers casts its argument to
 * EventAdapter.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.model.Event;

public final class EventAdapterMembersInjector implements MembersInjector {
  private final MembersInjector<ModelListAdapter<EventAdapter.ViewHolder, Event>> parentInjector;
  private final Provider<NavigationHelper> navigatorProvider;
  private final Provider<AppAnalytics> trackerProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((EventAdapter) instance);
  }

  public EventAdapterMembersInjector(
      MembersInjector<ModelListAdapter<EventAdapter.ViewHolder, Event>> parentInjector,
      Provider<NavigationHelper> navigatorProvider,
      Provider<AppAnalytics> trackerProvider) {
    // These checks run only with assertions enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public void injectFields(EventAdapter instance) {
    // A null instance fails with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class members are set before this class's own fields.
    parentInjector.injectMembers(instance);
    instance.navigator = navigatorProvider.get();
    instance.tracker = trackerProvider.get();
  }

  public static MembersInjector<EventAdapter> create(
      MembersInjector<ModelListAdapter<EventAdapter.ViewHolder, Event>> parentInjector,
      Provider<NavigationHelper> navigatorProvider,
      Provider<AppAnalytics> trackerProvider) {
    return new EventAdapterMembersInjector(parentInjector, navigatorProvider, trackerProvider);
  }
}
