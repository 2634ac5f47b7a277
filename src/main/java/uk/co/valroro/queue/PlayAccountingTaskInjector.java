/*
 * Sets the api field of a PlayAccountingTask from a provider, asking the provider again on each
 * injectMembers call.
 */
package uk.co.valroro.queue;

public final class PlayAccountingTaskInjector implements dagger.MembersInjector<PlayAccountingTask> {

    private final javax.inject.Provider<uk.co.valroro.api.DiscipleApi> apiProvider;

    public PlayAccountingTaskInjector(
        javax.inject.Provider<uk.co.valroro.api.DiscipleApi> apiProvider) {
        // This is checked only when assertions are enabled; otherwise a null provider fails later,
        // inside injectMembers.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(PlayAccountingTask instance) {
        // A null instance throws before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.api = apiProvider.get();
    }

    public static dagger.MembersInjector<PlayAccountingTask> create(
        javax.inject.Provider<uk.co.valroro.api.DiscipleApi> apiProvider) {
        // A static factory that just wraps the given provider in a new injector.
        return new PlayAccountingTaskInjector(apiProvider);
    }
}
