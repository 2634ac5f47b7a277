/*
 * Fills the two injectable fields of a MediaPlayerService. The IntentService supertype injector
 * runs first, then the tracker and the controller are each taken from their own provider. The
 * constructor keeps the three collaborators. The static create method is a thin factory over that
 * constructor, so both ways of building the injector behave the same.
 */
package uk.co.valroro.service;

import android.app.IntentService;

import uk.co.valroro.analytics.EventTracker;
import uk.co.valroro.application.FlagEvent;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MediaPlayerServiceMembersInjector
    implements MembersInjector<MediaPlayerService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<EventTracker> playbackTrackerProvider;
  private final Provider<FlagEvent> playbackControllerProvider;

  public MediaPlayerServiceMembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<EventTracker> playbackTrackerProvider,
      Provider<FlagEvent> playbackControllerProvider) {
    // These checks run only when Java assertions are enabled. Without them, a null provider
    // surfaces later, as an exception thrown from injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert playbackTrackerProvider != null;
    this.playbackTrackerProvider = playbackTrackerProvider;
    assert playbackControllerProvider != null;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public void injectMembers(MediaPlayerService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields, so base-class state is in
    // place first.
    supertypeInjector.injectMembers(instance);
    // A fresh get() call happens per injection. Whether the instance is shared depends on how the
    // provider is scoped.
    instance.playbackTracker = playbackTrackerProvider.get();
    instance.playbackController = playbackControllerProvider.get();
  }

  public static MembersInjector<MediaPlayerService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<EventTracker> playbackTrackerProvider,
      Provider<FlagEvent> playbackControllerProvider) {
    return new MediaPlayerServiceMembersInjector(
        supertypeInjector, playbackTrackerProvider, playbackControllerProvider);
  }
}
