/*
 * Hosts a three-tab pager of messages, friends and friend requests, and keeps the friend-requests
 * tab title showing a pending count. onCreate injects the NotificationCountHolder and
 * FriendRequestsService, and onCreateView reads an optional starting tab from the arguments.
 * onResume applies that tab once, asks the friend-requests service to refresh and subscribes to
 * two count sources. onPause drops all subscriptions, so each resume starts from none.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import rx.functions.Action1;
import uk.co.valroro.api.service.FriendRequestsService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.SubscriptionManager;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.FriendRequests;
import uk.co.valroro.model.NotificationCountData;
import uk.co.valroro.realtime.NotificationCountHolder;

public class FmPagerFragment extends PagerFragment {

    public static final String ARGS_CURRENT_TAB = "ARGS_CURRENT_TAB";

    @Inject
    NotificationCountHolder tracker;
    @Inject
    FriendRequestsService friendRequestsService;

    private SubscriptionManager subscriptions = new SubscriptionManager();
    /**
     * Tab index requested through the arguments, or -1 when none is pending; onResume consumes it
     * and resets it to -1, so a later resume keeps whatever tab the user is on.
     */
    private int currentTab = -1;

    /**
     * Builds the arguments Bundle; for example, createArguments(2) makes the pager open on the
     * friend-requests tab at the next resume.
     */
    public static Bundle createArguments(int currentTab) {
        Bundle args = new Bundle();
        args.putInt(ARGS_CURRENT_TAB, currentTab);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onResume, which is the first place tracker and
        // friendRequestsService are used.
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if( args != null ) {
            // getInt falls back to -1 when the key is absent, so only an explicit index of zero or
            // more is recorded.
            int selected = args.getInt(ARGS_CURRENT_TAB, -1);
            if(selected >= 0) {
                currentTab = selected;
            } else {
                DebugLog.countCalls("Current TAB: NOT SET");
            }
        }

        return root;
    }

    @Override
    protected Fragment createTabFragment(int position) {
        // Positions 0 to 2 map to the three tabs; any other position yields null.
        switch (position) {
            case 0:
                return FmMessagesFragment.newInstance();
            case 1:
                return FmFriendsFragment.newInstance();
            case 2:
                return FmFriendRequestsFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fm_pager;
    }

    @Override
    protected int getTitlesResId() {
        return R.array.fm_tabs;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(currentTab != -1) {
            selectTab(currentTab);
            // A refresh is requested only when a tab was explicitly asked for, and it happens
            // before the subscriptions below are made.
            friendRequestsService.refresh(null);
            currentTab = -1;
        }
        // Both subscriptions write into tab 2's title, so whichever source emits last decides the
        // shown count.
        subscriptions.subscribe(tracker.observeCount(), new Action1() {
            @Override
            public void call(Object item) {
                NotificationCountData data = (NotificationCountData) item;

                DebugLog.logEmpty();
                if(data != null) {
                    setPendingBadge(data.getmPendingFriendRequests());
                }
            }
        });
        subscriptions.subscribe(friendRequestsService.asObservable(), new Action1() {
            @Override
            public void call(Object item) {
                FriendRequests data = (FriendRequests) item;
                if(data != null) {
                    setPendingBadge(data.getTotalCount());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every subscription here pairs with the two added in onResume; without it, each
        // resume would stack another pair of listeners.
        subscriptions.unsubscribeAll();
    }

    /**
     * Appends the count to the friend-requests tab title; a count of 3 appends " (3)".
     */
    private void setPendingBadge(int count) {
        appendTabTitle(2, " (" + count + ")");
    }

}
