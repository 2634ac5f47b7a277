/*
 * Fills a GroupInfoMainPresenter's service fields. The BasePresenter injector runs first for the
 * inherited fields, and then the cancel-join-request, join, leave and members services are taken
 * from their providers and assigned. Each injection calls get() on every provider afresh, so
 * whether presenters share service instances depends on how those providers are scoped. The static
 * create method only calls the constructor.
 */
package uk.co.valroro.ui.wall;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.GroupCancelJoinRequestService;
import uk.co.valroro.api.service.GroupJoinService;
import uk.co.valroro.api.service.GroupLeaveService;
import uk.co.valroro.api.service.GroupMembersService;
import uk.co.valroro.ui.base.BasePresenter;

public final class GroupDetailMembersInjector implements MembersInjector<GroupInfoMainPresenter> {
    /**
     * Handles the fields declared on BasePresenter; it is delegated to before any of this class's
     * own fields are set.
     */
    private final MembersInjector<BasePresenter> parentMembersInjector;
    private final Provider<GroupCancelJoinRequestService> cancelJoinRequestServiceProvider;
    private final Provider<GroupJoinService> groupJoinServiceProvider;
    private final Provider<GroupLeaveService> groupLeaveServiceProvider;
    private final Provider<GroupMembersService> groupMembersServiceProvider;

    @Override
    public void injectMembers(GroupInfoMainPresenter instance) {
        injectGroupDetail(instance);
    }

    public GroupDetailMembersInjector(
            MembersInjector<BasePresenter> parentMembersInjector,
            Provider<GroupCancelJoinRequestService> cancelJoinRequestServiceProvider,
            Provider<GroupJoinService> groupJoinServiceProvider,
            Provider<GroupLeaveService> groupLeaveServiceProvider,
            Provider<GroupMembersService> groupMembersServiceProvider) {
        // These assert checks run only when Java assertions are enabled; otherwise a null provider
        // is accepted here and fails later with a NullPointerException inside injectGroupDetail.
        assert parentMembersInjector != null;
        this.parentMembersInjector = parentMembersInjector;
        assert cancelJoinRequestServiceProvider != null;
        this.cancelJoinRequestServiceProvider = cancelJoinRequestServiceProvider;
        assert groupJoinServiceProvider != null;
        this.groupJoinServiceProvider = groupJoinServiceProvider;
        assert groupLeaveServiceProvider != null;
        this.groupLeaveServiceProvider = groupLeaveServiceProvider;
        assert groupMembersServiceProvider != null;
        this.groupMembersServiceProvider = groupMembersServiceProvider;
    }

    public void injectGroupDetail(GroupInfoMainPresenter instance) {
        // Rejects a null target before the parent injector or any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are filled before this class's own, matching the order of the class
        // hierarchy.
        parentMembersInjector.injectMembers(instance);
        instance.groupCancelJoinRequestService = cancelJoinRequestServiceProvider.get();
        instance.groupJoinService = groupJoinServiceProvider.get();
        instance.groupLeaveService = groupLeaveServiceProvider.get();
        instance.groupMembersService = groupMembersServiceProvider.get();
    }

    public static MembersInjector<GroupInfoMainPresenter> create(
            MembersInjector<BasePresenter> parentMembersInjector,
            Provider<GroupCancelJoinRequestService> cancelJoinRequestServiceProvider,
            Provider<GroupJoinService> groupJoinServiceProvider,
            Provider<GroupLeaveService> groupLeaveServiceProvider,
            Provider<GroupMembersService> groupMembersServiceProvider) {
        return new GroupDetailMembersInjector(
                parentMembersInjector, cancelJoinRequestServiceProvider, groupJoinServiceProvider, groupLeaveServiceProvider, groupMembersServiceProvider);
    }
}
