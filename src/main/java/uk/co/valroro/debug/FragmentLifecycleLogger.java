/*
 * Reports fragment lifecycle events to TimelineReporter through one shared instance. Each event
 * gets a tag made of the class simple name, the identity hash and the event name. With
 * trackStartup it opens a timeline request under that tag; otherwise it logs a response under it.
 */
package uk.co.valroro.debug;

import android.support.v4.app.Fragment;

public class FragmentLifecycleLogger {

    private static FragmentLifecycleLogger INSTANCE = new FragmentLifecycleLogger();

    public static FragmentLifecycleLogger getInstance() {
        return INSTANCE;
    }

    private FragmentLifecycleLogger() {
    }

    public void logOnCreate(Fragment fragment, final boolean trackStartup) {
        log(fragment, "onCreate", trackStartup);
    }

    private void log(final Fragment fragment, final String event, final boolean trackStartup) {
        final String fragmentUniqueIdentifier = buildTag(fragment, event);
        final String name = fragment.getClass().getSimpleName();
        if (trackStartup) {
            // The identity hash goes in as friendlyNameExtra and the event name as the path, which
            // TimelineReporter shows as the request method.
            TimelineReporter.getInstance().reportRequest(fragmentUniqueIdentifier, "FragmentMonitor", System.identityHashCode(fragment), name, event);
        } else {
            // On the instance returned by getInstance, logResponse is overridden to do nothing.
            TimelineReporter.getInstance().logResponse(fragmentUniqueIdentifier, name);
        }
    }

    private String buildTag(final Fragment fragment, final String event) {
        // No separator is added, so a HomeFragment with identity hash 1234 gives
        // HomeFragment1234onCreate.
        return fragment.getClass().getSimpleName() + System.identityHashCode(fragment) + event;
    }
}
