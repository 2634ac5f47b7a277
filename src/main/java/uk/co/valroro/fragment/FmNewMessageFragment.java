/*
 * Shows the user's friends as a paged list from which they pick chat recipients, then creates a
 * conversation with them. Tapping a row toggles that friend in selectedFriends. The adapter asks
 * isSelected about each row, and clearItems updates the To line and enables Continue only while at
 * least one friend is chosen. The selection survives recreation through the saved-state bundle.
 * Continue sends a create-conversation request. The result subscribed in onResume clears the
 * selection and opens the new chat, while the busy stream drives a progress dialog.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import rx.functions.Action1;

import uk.co.valroro.adapter.FriendNewMessageAdapter;
import uk.co.valroro.adapter.ModelListAdapter;
import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.DisplayNames;
import uk.co.valroro.model.FriendItem;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.ui.ProgressDialogController;

public class FmNewMessageFragment extends BaseListFragment<FriendItem> implements FriendNewMessageAdapter.SelectionChecker {

    @BindView(R.id.continueButton)
    View continueButton;

    @BindView(R.id.fm_chat_to)
    TextView toLine;
    
    FriendsService friendsService;
    CreateConversationService createConversationService;
    /**
     * Recipients in tap order. toggleSelection keeps each friend at most once and relies on
     * FriendItem equality for contains and remove.
     */
    private ArrayList<FriendItem> selectedFriends = new ArrayList<>();

    public static FmNewMessageFragment newInstance() {
        FmNewMessageFragment fragment = new FmNewMessageFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupViews(inflater.inflate(getLayoutId(), container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Continue starts disabled because nothing is selected yet. A restored selection
        // re-enables it in onActivityCreated, which runs after this.
        continueButton.setEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the selection saved under the same key, then brings the To line and the
            // Continue button in line with it.
            selectedFriends = savedInstanceState.getParcelableArrayList("SELECTED");
            clearItems();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("SELECTED", selectedFriends);
    }

    public void onResume() {
        super.onResume();
        getService().firstPage();

        // Each newly created conversation empties the selection and opens its chat by id.
        subscribeService(createConversationService, new Action1<Conversation>() {
            @Override
            public void call(Conversation newConversation) {
                DebugLog.logError(newConversation);
                selectedFriends.clear();
                dataHelper.replaceFragment(getActivity(), FmChatFragment.newInstance(newConversation.getId()));
            }
        });

        // The service's busy stream is passed to a progress dialog controller, so progress is
        // shown while the request runs.
        subscribeObservable(createConversationService.busy(), new ProgressDialogController(getFragmentManager()));
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected ModelListAdapter createAdapter(final ModelList<FriendItem> friendItems) {
        FriendNewMessageAdapter result = new FriendNewMessageAdapter(getActivity(), friendItems, this);
        result.setItemClickListener(result.new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object model) {
                // A tap only changes the selection; nothing is sent until Continue is pressed.
                toggleSelection((FriendItem) model);
            }
        });
        return result;
    }

    private void toggleSelection(FriendItem model) {
        DebugLog.logError(model);
        // For example, tapping the same friend twice adds and then removes them, which leaves
        // Continue disabled if nobody else is chosen.
        if (selectedFriends.contains(model)) {
            selectedFriends.remove(model);
        } else {
            selectedFriends.add(model);
        }
        // Refreshes the To line and the Continue state after every toggle.
        clearItems();
    }

    @Override
    public boolean isSelected(FriendItem model) {
        return selectedFriends.contains(model);
    }

    // Shows the selected recipients and enables continuing once at least one is chosen
    private void clearItems() {
        toLine.setText(new DisplayNames(selectedFriends).getDisplayName());
        continueButton.setEnabled(!selectedFriends.isEmpty());
    }

    @OnClick(R.id.continueButton)
    public void nextScreen() {
        // Sends every selected friend in one request; the button is enabled only while the list is
        // non-empty.
        createConversationService.update(new CreateConversationRequest(selectedFriends));
    }

    @Override
    protected BaseService getService() {
        return friendsService;
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    protected int getLayoutId() {
        return R.layout.fragment_fm_new_message;
    }

}
