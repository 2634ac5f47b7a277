/*
 * Shows the user's friends, opens a friend's profile on tap, and starts a conversation from a
 * row's second action. Subscriptions are made in onResume and dropped in onPause, and the
 * observing flag prevents subscribing twice in between. Each resume also reloads the list.
 * Creating a conversation replaces this screen with FmChatFragment for the new conversation's id.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.adapter.AdapterFriends;
import uk.co.valroro.adapter.WithIdListAdapter;
import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.FriendItem;
import uk.co.valroro.model.Friends;
import uk.co.valroro.ui.ProgressDialogController;

public class FmFriendsFragment extends BaseRefreshFragment {

    FriendsService friendsService;
    NavigationHelper navigator;
    CreateConversationService createConversationService;

    @BindView(R.id.addFriendButton)
    View addFriendButton;

    @BindView(R.id.fm_add_friend_cta)
    TextView addFriendCta;

    /**
     * True from the end of bindObservables until onPause. It guards against subscribing twice.
     */
    private boolean observing = false;

    /**
     * Created once per fragment. Its listeners and recycler binding are set again in each
     * onCreateView.
     */
    private AdapterFriends adapter = new AdapterFriends();

    public static FmFriendsFragment newInstance() {
        FmFriendsFragment fragment = new FmFriendsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindObservables() {
        if (observing) return;

        subscribeObservable(createConversationService.asObservable(), new Action1() {
            @Override
            public void call(Object o) {
                handleConversation((Conversation) o);
            }

            void handleConversation(Conversation conversation) {
                navigator.replaceFragment(getActivity(), FmChatFragment.newInstance(conversation.getId()));
            }
        });

        // createConversationService's busy state drives a ProgressDialogController on this
        // fragment manager.
        subscribeObservable(createConversationService.busy(), new ProgressDialogController(getFragmentManager()));

        subscribeObservable(friendsService.asObservable(), new Action1() {
            @Override
            public void call(Object o) {
                handleFriends((Friends) o);
            }

            void handleFriends(Friends friends) {
                // The empty-state text shows only when no friends came back. setLoading(false)
                // happens here on success and in the error handler on failure.
                addFriendCta.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.setItems(friends.getList());
                setLoading(false);
            }
        });

        subscribeObservable(friendsService.errorObservable(), new Action1() {
            @Override
            public void call(Object o) {
                handleError((RetrofitError) o);
            }

            void handleError(RetrofitError error) {
                setLoading(false);
            }
        });

        observing = true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        adapter.setItemClickListener(new WithIdListAdapter.ItemClickListener<FriendItem>() {
            @Override
            public void onItemClick(final FriendItem item) {
                navigator.openFmProfile(getActivity(), item.getId());
            }
        });

        adapter.setListener(new WithIdListAdapter.ItemClickListener<FriendItem>() {
            @Override
            public void onItemClick(final FriendItem item) {
                // Builds the request from the tapped item. The result goes to the conversation
                // handler in bindObservables, which opens the chat.
                createConversationService.update(new CreateConversationRequest(item));
            }
        });

        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    protected void onRefreshRequested() {
        // The base refresh logic runs first, then the friend list is fetched again.
        super.onRefreshRequested();
        friendsService.update();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions are made before update, so the reply reaches the handlers.
        bindObservables();
        friendsService.update();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes, then clears the flag so the next onResume subscribes again.
        unsubscribeAll();
        observing = false;
    }

    @OnClick(R.id.addFriendButton)
    public void nextScreen() {
        navigator.replaceFragment(getActivity(), FmAddFriendFragment.newInstance());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fm_friends;
    }
}
