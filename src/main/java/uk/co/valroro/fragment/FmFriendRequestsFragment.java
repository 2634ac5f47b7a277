/*
 * Lists pending friend requests and lets the user accept, decline or open the sender's profile.
 * onCreateView wires the adapter callbacks, subscribes to the request, accept, ignore and push
 * streams, and then starts the first load. onDestroyView drops all those subscriptions, so they
 * last as long as the view. An accepted or ignored request is removed by sender id, and the
 * pending-request count is decremented. Any direct-message push reloads the list.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit.RetrofitError;

import rx.Observable;
import rx.functions.Action1;

import uk.co.valroro.adapter.FriendRequestAdapter;
import uk.co.valroro.adapter.WithIdListAdapter;
import uk.co.valroro.api.service.AcceptFriendRequestService;
import uk.co.valroro.api.service.FriendRequestsService;
import uk.co.valroro.api.service.IgnoreFriendRequestService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.deeplink.push.BasePn;
import uk.co.valroro.deeplink.push.FMMessagePn;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.FriendRequest;
import uk.co.valroro.model.FriendRequests;
import uk.co.valroro.model.Participant;
import uk.co.valroro.realtime.NotificationCountHolder;
import uk.co.valroro.realtime.PushNotificationHolder;

public class FmFriendRequestsFragment extends BaseRefreshFragment {

    NavigationHelper navigator;

    @BindView(R.id.fm_requests_no_pending_cta)
    TextView noPendingCta;

    @BindView(R.id.addFriendBtn)
    View addFriendButton;

    /**
     * Created with the fragment and reused across views, which is why its callbacks are set again
     * in each onCreateView.
     */
    final FriendRequestAdapter adapter = new FriendRequestAdapter();

    FriendRequestsService friendRequestsService;
    AcceptFriendRequestService acceptService;
    IgnoreFriendRequestService ignoreService;

    NotificationCountHolder pendingRefresher;
    PushNotificationHolder pushNotifier;

    public static FmFriendRequestsFragment newInstance() {
        FmFriendRequestsFragment fragment = new FmFriendRequestsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the profile of the request's sender.
     */
    private void openProfile(final FriendRequest item) {
        navigator.openFmProfile(getActivity(), item.getSender().getId());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscipleApplication.getAppComponent().inject(this);
    }

    private void acceptRequest(final FriendRequest request) {
        // Registers a handler that passes each Boolean to setBusy for this request with ACCEPT,
        // then sends the sender to acceptService. The handler is registered before update is
        // called.
        acceptService.operation().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleBusy((Boolean) o);
            }

            void handleBusy(Boolean busy) {
                adapter.setBusy(request, FriendRequestAdapter.RequestAction.ACCEPT, busy);
            }
        });
        acceptService.update(request.getSender());
    }

    private void declineRequest(final FriendRequest request) {
        // Same flow as acceptRequest, using ignoreService and the DECLINE action.
        ignoreService.operation().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleBusy((Boolean) o);
            }

            void handleBusy(Boolean busy) {
                adapter.setBusy(request, FriendRequestAdapter.RequestAction.DECLINE, busy);
            }
        });
        ignoreService.update(request.getSender());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView.setAdapter(adapter);

        adapter.setAcceptCallback(new WithIdListAdapter.ItemClickListener<FriendRequest>() {
            @Override
            public void onItemClick(final FriendRequest item) {
                acceptRequest(item);
            }
        });

        adapter.setDeclineCallback(new WithIdListAdapter.ItemClickListener<FriendRequest>() {
            @Override
            public void onItemClick(final FriendRequest item) {
                declineRequest(item);
            }
        });

        adapter.setItemClickListener(new WithIdListAdapter.ItemClickListener<FriendRequest>() {
            @Override
            public void onItemClick(final FriendRequest item) {
                openProfile(item);
            }
        });

        // Subscriptions are made before onRefreshRequested, so the first result or error reaches
        // these handlers.
        bindObservables();

        onRefreshRequested();

        return v;
    }

    @Override
    protected void onRefreshRequested() {
        // Loading stays on until the list handler or the error handler turns it off. firstPage is
        // called before update(null), so every refresh starts from the first page.
        setLoading(true);
        friendRequestsService.firstPage();
        friendRequestsService.update(null);
    }

    private void bindObservables() {

        subscribeObservable(friendRequestsService.asObservable(), new Action1<FriendRequests>() {
            @Override
            public void call(FriendRequests friendRequests) {
                handleRequests(friendRequests);
            }

            void handleRequests(FriendRequests friendRequests) {
                // Replaces the whole list. The empty-state text shows only when no requests came
                // back.
                adapter.setItems(friendRequests.getList());
                FmFriendRequestsFragment.this.setLoading(false);
                noPendingCta.setVisibility(friendRequests.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        subscribeObservable(friendRequestsService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError o) {
                handleError(o);
            }

            void handleError(RetrofitError error) {
                // An error only clears the loading state, and the list keeps what it showed
                // before.
                FmFriendRequestsFragment.this.setLoading(false);
            }
        });

        // Both services' results are passed to Observable.merge, and one handler is subscribed to the
        // result, since both need the same follow-up.
        Observable acceptAndIgnore = Observable.merge(acceptService.asObservable(), ignoreService.asObservable());
        subscribeObservable(acceptAndIgnore, new Action1<Participant>() {
            @Override
            public void call(Participant participant) {
                handleParticipant(participant);
            }

            void handleParticipant(Participant participant) {
                // The participant's id is used as the row id. Removal and the count change happen
                // together for each result.
                adapter.removeById(participant.getId());
                pendingRefresher.decrementPendingFriendRequests();
            }
        });

        // Errors from both services are handled the same way, with a long toast.
        Observable acceptAndIgnoreErrors = Observable.merge(acceptService.errorObservable(), ignoreService.errorObservable());
        subscribeObservable(acceptAndIgnoreErrors, new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError error) {
                handleError(error);
            }

            void handleError(RetrofitError error) {
                Toast.makeText(getActivity(), "Operation failed. Please try again", Toast.LENGTH_LONG).show();
            }
        });

        subscribeObservable(pushNotifier.observe(), new Action1<BasePn>() {
            @Override
            public void call(BasePn pn) {
                handlePn(pn);
            }

            void handlePn(BasePn pn) {
                if (pn != null) {
                    // Any FMMessagePn reloads the whole list, whatever conversation it names.
                    if (pn instanceof FMMessagePn) {
                        onRefreshRequested();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every subscription from bindObservables ends with the view, and the next onCreateView
        // subscribes again.
        unsubscribeAll();
    }

    @OnClick(R.id.addFriendBtn)
    public void nextScreen() {
        navigator.replaceFragment(getActivity(), FmAddFriendFragment.newInstance());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fm_friend_requests;
    }
}
