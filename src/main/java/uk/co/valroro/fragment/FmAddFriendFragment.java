/*
 * Shows a people-search screen where the user types a query, sees matching participants and taps
 * one to send them a friend request. Typing at least three characters clears the list, shows a
 * loading spinner and hands the text to the search service. That service's result and error
 * streams, subscribed in onResume, hide the spinner again. A tap on a row sends a friend request,
 * a success updates that row and a 400 error shows a toast. onCreate must inject the services
 * before createAdapter or onResume use them.
 */
package uk.co.valroro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.adapter.ModelListAdapter;
import uk.co.valroro.adapter.ParticipantAdapter;
import uk.co.valroro.api.request.SendFriendRequestParams;
import uk.co.valroro.api.response.SendFriendRequestResponse;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.SearchPeopleService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.model.Participant;
import uk.co.valroro.ui.ProgressDialogController;

public class FmAddFriendFragment extends BaseListFragment<Participant> {

    /**
     * The arguments bundle is empty, so the fragment needs no input and always starts with a blank
     * search.
     */
    public static FmAddFriendFragment newInstance() {
        FmAddFriendFragment fmAddFriendFragment = new FmAddFriendFragment();
        Bundle args = new Bundle();
        fmAddFriendFragment.setArguments(args);
        return fmAddFriendFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any view or subscription work, because createAdapter, getService
        // and onResume all read the service fields.
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears whatever the container already shows before this layout is inflated into it, so
        // this screen replaces the earlier content rather than stacking on top of it.
        container.removeAllViews();
        return inflateView(inflater, container, getLayoutId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only afterTextChanged does any work, and it runs once after each edit with the full
        // current text.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchText = editable.toString();
                // Queries shorter than three characters are ignored. For example, "ab" does
                // nothing and "abc" starts a search. Deleting back down to two characters leaves
                // the last results on screen.
                if (searchText.length() >= 3) {
                    DebugLog.logTag(searchText);
                    // The adapter may still be null before the base list has created it, so the
                    // old results are cleared only when it exists.
                    if (adapter != null) {
                        adapter.clearItems();
                        adapter.notifyDataSetChanged();
                    }
                    // The spinner shown here is hidden only by the search service's result or
                    // error subscriber in onResume.
                    setLoadingFooterVisible(true);
                    searchService.update(searchText);
                }
            }
        });
        // Focuses the search box and forces the keyboard open, so the user can type as soon as the
        // screen appears.
        searchBox.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(searchBox, InputMethodManager.SHOW_FORCED);
    }

    @OnClick(R.id.fm_cancel)
    public void cancel() {
        // Hides the keyboard with the search box's window token before leaving, because the forced
        // keyboard would otherwise stay open over the previous screen.
        InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();

        // These subscriptions are made again on every resume. A new conversation opens its chat
        // screen through dataHelper, with the conversation id.
        subscribeService(conversationService, new Action1() {
            @Override
            public void call(Object o) {
                // The cast assumes that conversationService only ever emits Conversation objects.
                handleConversation((Conversation) o);
            }

            public void handleConversation(Conversation conversation){
                dataHelper.replaceFragment(getActivity(), FmChatFragment.newInstance(conversation.getId()));
            }
        });

        // A progress dialog is shown while the conversation service reports that it is busy.
        subscribeObservable(conversationService.busy(), new ProgressDialogController(getFragmentManager()));

        // A successful request sends back the receiving participant, and updateItem swaps that
        // participant into the list so the row shows the new friend state.
        subscribeService(friendRequestService, new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((SendFriendRequestResponse)o);
            }

            public void handleResponse(SendFriendRequestResponse sendFriendRequestResponse) {
                if (adapter != null) {
                    Participant participant = sendFriendRequestResponse.getFriendRequest().getReceiver();
                    adapter.updateItem(participant);
                }
            }
        });

        // Only a response with HTTP status 400 gives the user a toast, and every other failure is
        // ignored here.
        subscribeObservable(friendRequestService.errorObservable(), new Action1() {
            @Override
            public void call(Object o) {
                handleError((RetrofitError)o);
            }

            public void handleError(RetrofitError e) {
                // network errors carry no response
                if (e.getResponse() != null && e.getResponse().getStatus() == 400) {
                    Toast.makeText(getActivity(), getString(R.string.fm_cant_send_friend_request_to_that_user), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // when the load is complete this hides the loading spinner
        subscribeObservable(getService().asObservable(), new Action1<Object>() {
            @Override
            public void call(Object o) {
                setLoadingFooterVisible(false);
            }
        });

        // Errors also hide the spinner, so a failed search never leaves it spinning, and the list
        // stays empty because it was cleared before the request.
        subscribeObservable(getService().errorObservable(), new Action1<Object>() {
            @Override
            public void call(Object o) {
                DebugLog.logTag("Error fetching search results. It could be anything. Server/network/etc");
                setLoadingFooterVisible(false);
            }
        });
    }

    /**
     * These two views are filled in by the generated binding, which also sends clicks on the
     * cancel button to cancel().
     */
    @BindView(R.id.fm_search_box)
    EditText searchBox;

    @BindView(R.id.loading)
    View loadingSpinner;

    /**
     * getService returns this service, so the base list and the spinner subscriptions in onResume
     * all follow the same search stream.
     */
    protected SearchPeopleService searchService;

    SendFriendRequestService friendRequestService;

    CreateConversationService conversationService;

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected ModelListAdapter createAdapter(ModelList<Participant> ts) {
        // The adapter is also given the conversation service, so rows can start conversations
        // through the same service whose result onResume subscribes to.
        ParticipantAdapter adapter = new ParticipantAdapter(getActivity(), ts, conversationService);
        // A tap sends a friend request with the participant's id. The reply arrives through the
        // subscription in onResume, not here.
        adapter.setItemClickListener(adapter.new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object participant) {
                friendRequestService.update(new SendFriendRequestParams(((Participant) participant).getId()));
            }
        });
        return adapter;
    }

    @Override
    protected BaseService getService() {
        return searchService;
    }

    private void setLoadingFooterVisible(boolean isVisible) {
        // INVISIBLE keeps the space the spinner takes up, so the layout does not shift when the
        // spinner shows or hides.
        loadingSpinner.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    protected int getLayoutId() {
        return R.layout.fragment_fm_add_friend;
    }

    /**
     * Pull-to-refresh does nothing here, and the list changes only when the search text changes.
     */
    @Override
    protected void refresh2() {
    }
}
