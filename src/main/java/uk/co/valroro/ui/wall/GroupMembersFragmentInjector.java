/*
 * Injects a GroupMembersFragment by first running the BaseRefreshFragment injector for inherited
 * fields, then setting membersService from its provider; create only forwards to the constructor.
 */
package uk.co.valroro.ui.wall;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.GroupMembersService;
import uk.co.valroro.fragment.BaseRefreshFragment;

public final class GroupMembersFragmentInjector implements MembersInjector<GroupMembersFragment> {
    private final MembersInjector<BaseRefreshFragment> parentMembersInjector;
    private final Provider<GroupMembersService> membersServiceProvider;

    @Override
    public void injectMembers(GroupMembersFragment instance) {
        injectGroupMembers(instance);
    }

    public GroupMembersFragmentInjector(MembersInjector<BaseRefreshFragment> parentMembersInjector,
                                        Provider<GroupMembersService> membersServiceProvider) {
        // The assert lines run only with assertions enabled, so null providers otherwise pass here
        // and fail on the first injection.
        assert parentMembersInjector != null;
        this.parentMembersInjector = parentMembersInjector;
        assert membersServiceProvider != null;
        this.membersServiceProvider = membersServiceProvider;
    }

    public void injectGroupMembers(GroupMembersFragment instance) {
        // Null targets fail fast with an explicit message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentMembersInjector.injectMembers(instance);
        // A fresh get() runs on each injection, so each fragment receives whatever instance the
        // provider's scope hands out.
        instance.membersService = membersServiceProvider.get();
    }

    public static MembersInjector<GroupMembersFragment> create(
            MembersInjector<BaseRefreshFragment> parentMembersInjector,
            Provider<GroupMembersService> membersServiceProvider) {
        return new GroupMembersFragmentInjector(parentMembersInjector, membersServiceProvider);
    }
}
