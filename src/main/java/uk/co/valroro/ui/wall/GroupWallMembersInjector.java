/*
 * Injection order is fixed: the BasePresenter injector runs first, and then group,
 * hashtag-following and UserHelper values are read from their providers and assigned. The same
 * hashtag-following provider fills two fields. create is a static shortcut to the constructor.
 */
package uk.co.valroro.ui.wall;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.GroupService;
import uk.co.valroro.api.service.HashtagFollowingService;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.ui.base.BasePresenter;

/**
 * Injects WallActivityPresenter with group, hashtag and user helper dependencies on top of the
 * BasePresenter fields.
 */
public final class GroupWallMembersInjector implements MembersInjector<WallActivityPresenter> {
    private final MembersInjector<BasePresenter> parentMembersInjector;
    private final Provider<GroupService> groupServiceProvider;
    private final Provider<HashtagFollowingService> hashtagFollowingServiceProvider;
    /**
     * Supplies the value stored in the presenter's userHelper field.
     */
    private final Provider<UserHelper> preferenceStoreProvider;

    @Override
    public void injectMembers(WallActivityPresenter instance) {
        injectGroupWall(instance);
    }

    /**
     * Arguments follow the order of create's parameters, which passes them straight through.
     */
    public GroupWallMembersInjector(MembersInjector<BasePresenter> parentMembersInjector,
                                    Provider<GroupService> groupServiceProvider,
                                    Provider<HashtagFollowingService> hashtagFollowingServiceProvider,
                                    Provider<UserHelper> preferenceStoreProvider) {
        // Assertions run only when enabled, so a null provider may otherwise slip through and fail
        // at injection time with a NullPointerException.
        assert parentMembersInjector != null;
        this.parentMembersInjector = parentMembersInjector;
        assert groupServiceProvider != null;
        this.groupServiceProvider = groupServiceProvider;
        assert hashtagFollowingServiceProvider != null;
        this.hashtagFollowingServiceProvider = hashtagFollowingServiceProvider;
        assert preferenceStoreProvider != null;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    public void injectGroupWall(WallActivityPresenter instance) {
        // Stops before the parent injector is called, so a null presenter is never partly
        // injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentMembersInjector.injectMembers(instance);
        instance.groupService = groupServiceProvider.get();
        // followingService and hashtagFollowingService each get their own get() call. With an
        // unscoped provider they can hold two different instances; with a singleton-scoped one
        // they hold the same object.
        instance.followingService = hashtagFollowingServiceProvider.get();
        instance.userHelper = preferenceStoreProvider.get();
        instance.hashtagFollowingService = hashtagFollowingServiceProvider.get();
    }

    public static MembersInjector<WallActivityPresenter> create(MembersInjector<BasePresenter> parentMembersInjector,
                                          Provider<GroupService> groupServiceProvider,
                                          Provider<HashtagFollowingService> hashtagFollowingServiceProvider,
                                          Provider<UserHelper> preferenceStoreProvider) {
        return new GroupWallMembersInjector(parentMembersInjector, groupServiceProvider, hashtagFollowingServiceProvider, preferenceStoreProvider);
    }
}
