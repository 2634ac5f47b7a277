/*
 * Injects a TrackPlayAccountingTaskService. It runs the Service members injector first and then
 * sets trackPlayQueue from a provider.
 */
package uk.co.valroro.queue;

import android.app.Service;

public final class TrackPlayAccountingTaskServiceInjector implements dagger.MembersInjector<TrackPlayAccountingTaskService> {

    private final dagger.MembersInjector<Service> superInjector;

    private final javax.inject.Provider<TrackPlayQueue> queueProvider;

    public TrackPlayAccountingTaskServiceInjector(dagger.MembersInjector<Service> superInjector,
        javax.inject.Provider<TrackPlayQueue> queueProvider) {
        // These checks work only when assertions are enabled; otherwise a null argument fails
        // later, inside injectMembers.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert queueProvider != null;
        this.queueProvider = queueProvider;
    }

    @Override
    public void injectMembers(TrackPlayAccountingTaskService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members are injected before this class's own field, so they are ready by
        // the time the queue is assigned.
        superInjector.injectMembers(instance);
        // The provider is asked again on every call, so whether the service gets a shared queue
        // depends on how the provider is bound.
        instance.trackPlayQueue = queueProvider.get();
    }

    public static dagger.MembersInjector<TrackPlayAccountingTaskService> create(
        dagger.MembersInjector<Service> superInjector,
        javax.inject.Provider<TrackPlayQueue> queueProvider) {
        return new TrackPlayAccountingTaskServiceInjector(superInjector, queueProvider);
    }
}
