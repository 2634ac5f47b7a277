/*
 * Builds NetworkChecker instances for the dependency graph. Each get or provide call creates a new
 * one and then runs the members injector on it.
 */
package uk.co.valroro.network2;

public final class NetworkCheckerFactory implements dagger.internal.Factory {

    private final dagger.MembersInjector<NetworkChecker> injector;

    @Override
    public Object get() {
        return provide();
    }

    public NetworkCheckerFactory(dagger.MembersInjector<NetworkChecker> injector) {
        assert injector != null;
        this.injector = injector;
    }

    public NetworkChecker provide() {
        // The constructor already injects through the application component, so injectMembers then
        // sets context a second time.
        NetworkChecker instance = new NetworkChecker();
        injector.injectMembers(instance);
        return instance;
    }

    public static dagger.internal.Factory<NetworkChecker> create(
        dagger.MembersInjector<NetworkChecker> injector) {
        return new NetworkCheckerFactory(injector);
    }
}
