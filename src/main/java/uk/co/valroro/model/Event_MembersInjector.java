/*
 * Dagger members injector that fills Event's package-private context field from a Context
 * provider. It throws NullPointerException when given a null Event.
 */
package uk.co.valroro.model;

import dagger.MembersInjector;

import android.content.Context;

import javax.inject.Provider;

public final class Event_MembersInjector implements MembersInjector<Event> {
    private final Provider<Context> contextProvider;

    public Event_MembersInjector(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(Event instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Takes a value from the provider on every call. Because context is not parcelled, an
        // Event rebuilt from a parcel has no context until it is injected again.
        instance.context = contextProvider.get();
    }

    public static MembersInjector<Event> create(Provider<Context> contextProvider) {
        return new Event_MembersInjector(contextProvider);
    }
}
