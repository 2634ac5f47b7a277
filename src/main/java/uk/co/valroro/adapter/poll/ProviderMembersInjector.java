/*
 * Dagger members injector that sets the userSessionTracker field of a Permission, asking the
 * provider for a value on each injectMembers call; create is a static factory around the
 * constructor.
 */
package uk.co.valroro.adapter.poll;

import dagger.MembersInjector;

import uk.co.valroro.application.analytics.UserSessionTracker;

public final class ProviderMembersInjector implements MembersInjector<Permission> {

    private final javax.inject.Provider<UserSessionTracker> userSessionTrackerProvider_;

    public ProviderMembersInjector(javax.inject.Provider<UserSessionTracker> userSessionTrackerProvider_) {
        assert userSessionTrackerProvider_ != null;
        this.userSessionTrackerProvider_ = userSessionTrackerProvider_;
    }

    @Override
    public void injectMembers(Permission permission) {
        // A null target fails with NullPointerException before the provider is asked for anything.
        if (permission == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        permission.userSessionTracker = userSessionTrackerProvider_.get();
    }

    public static MembersInjector<Permission> create(javax.inject.Provider<UserSessionTracker> userSessionTrackerProvider_) {
        return new ProviderMembersInjector(userSessionTrackerProvider_);
    }
}
