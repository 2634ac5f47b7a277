/*
 * Lists the user's conversations as a paged list and lets them open a chat or start a new one. The
 * base list class loads data through getService, which returns the conversations service, and
 * calls createLayoutManager, createAdapter and onItemsLoaded. This class adds a call-to-action
 * that appears only when the loaded list is empty. Each resume reloads the first page and listens
 * for conversation updates so the list refreshes. Starting a chat fetches the friend list once,
 * then either warns that there are no friends or opens the new-message screen.
 */
package uk.co.valroro.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.valroro.adapter.ConversationAdapter;
import uk.co.valroro.adapter.ModelListAdapter;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.ConversationsService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.Friends;
import uk.co.valroro.model.ModelList;

public class FmMessagesFragment extends BaseListFragment<Conversation> {

    @BindView(R.id.fm_messages_no_chats_cta)
    TextView noChatsCta;

    protected ConversationsService conversationsService;
    protected ConversationMessagesLoader messageEvents;
    FriendsService friendsService;

    private Subscription subscription;

    public static FmMessagesFragment newInstance() {
        FmMessagesFragment fragment = new FmMessagesFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the service and loader fields from the application component; this has to happen
        // before onResume, which uses them.
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupViews(inflateView(inflater, container, getLayoutId()));
    }

    public void onResume() {
        // Requests the first page on every resume, before the base class's own resume work runs.
        getService().firstPage();
        super.onResume();


        // Any update from the loader, whatever its content, triggers a full refresh rather
        // than a change to a single row.
        subscribeObservable(messageEvents.asObservable(), new Action1<ConversationMessagesLoader.ConversationUpdate>() {
            @Override
            public void call(ConversationMessagesLoader.ConversationUpdate msg) {
                refresh();
            }
        });

    }

    @Override
    protected void onItemsLoaded(ModelList<Conversation> list) {
        super.onItemsLoaded(list);
        // With a null adapter the CTA stays GONE; it is VISIBLE only once an adapter exists and
        // holds zero items.
        int isNoChatsVisibile = adapter != null && adapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE;
        noChatsCta.setVisibility(isNoChatsVisibile);
    }

    @OnClick(R.id.start_new_chat)
    public void startNewChat() {
        // One-shot listener: the first Friends value unsubscribes it, so later friend updates do
        // not reopen the dialog or the new-message screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = friendsService.asObservable().subscribe(new Action1<Friends>() {
            @Override
            public void call(Friends friends) {
                subscription.unsubscribe();
                if (friends.isEmpty()) {
                    new AlertDialog.Builder(getActivity()).setMessage(R.string.fm_add_some_friends_popup).setPositiveButton("OK" , null).show();
                } else {
                    dataHelper.replaceFragment(getActivity(), FmNewMessageFragment.newInstance());
                }
            }
        });
        // The listener is registered before update is called, so the result of this update can
        // reach it.
        friendsService.update();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroyView();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected ModelListAdapter createAdapter(final ModelList<Conversation> conversations) {
        ConversationAdapter result = new ConversationAdapter(conversations);
        result.setItemClickListener(result.new ItemClickListener(){

            @Override
            public void onItemClick(int position, Object item) {
                Conversation model = (Conversation) item;
                // Marks the conversation read before navigating, then opens its chat by id.
                model.markRead();
                dataHelper.replaceFragment(getActivity(), FmChatFragment.newInstance(model.getId()));
            }
        });
        return result;
    }

    @Override
    protected BaseService getService() {
        return conversationsService;
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    protected int getLayoutId() {
        return R.layout.fragment_fm_conversations;
    }
}
