/*
 * Shows one conversation's messages as a chat screen and sends new ones. The conversation id comes
 * from the fragment arguments, and onResume subscribes handlers to several services. A messages
 * load triggers a conversation fetch, which fills the header and enables sending and the detail
 * view. Sent messages are added at the bottom, and earlier pages are put at the top through the
 * load-earlier button. Store updates for this conversation are fetched relative to lastMessageId
 * and merged in. acceptPn tells callers whether a push notification belongs to the open
 * conversation.
 */
package uk.co.valroro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.activity.ConversationDetailActivity;
import uk.co.valroro.adapter.MessageAdapter;
import uk.co.valroro.adapter.ModelListAdapter;
import uk.co.valroro.api.CreateMessageParams;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.ConversationService;
import uk.co.valroro.api.service.CreateMessageService;
import uk.co.valroro.api.service.MessagesService;
import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.deeplink.push.BasePn;
import uk.co.valroro.deeplink.push.FMMessagePn;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.Membership;
import uk.co.valroro.model.Message;
import uk.co.valroro.model.Messages;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.model.Participant;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.realtime.PushNotificationHolder;
import uk.co.valroro.ui.ProgressDialogController;

public class FmChatFragment extends BaseListFragment<Message> {

    protected ConversationMessagesLoader conversationStore;
    protected ConversationService conversationService;
    protected MessagesService messagesService;
    protected CreateMessageService createMessageService;
    protected UserHelper adapterHelper;
    protected PushNotificationHolder pushNotifier;
    @BindView(R.id.fm_chat_to)
    TextView toLine;
    @BindView(R.id.fm_chat_content)
    TextView content;
    @BindView(R.id.fm_chat_send)
    TextView sendButton;
    @BindView(R.id.fm_load_earlier_messages)
    View loadEarlierMessages;
    /**
     * Null until the conversationService handler in onResume delivers a result. send and
     * goToDetailView do nothing while it is null.
     */
    private Conversation conversation;
    /**
     * Id of the first message in the latest non-empty page seen by renderItems. It is passed to
     * fetchMessages when the store reports an update, and stays 0 until such a page arrives.
     */
    private long lastMessageId;

    /**
     * Read from the "ID" argument in onCreate. It filters store updates and push notifications and
     * is the key for the service calls.
     */
    private long conversationId;

    /**
     * Set when the user asks for earlier messages, so the next addMessagesToAdapter scrolls to the
     * top instead of the bottom. That method always resets it to false.
     */
    boolean loadingEarlier = false;

    public static FmChatFragment newInstance(long conversationId) {
        FmChatFragment fragment = new FmChatFragment();
        fragment.setArguments(createArguments(conversationId));
        return fragment;
    }

    /**
     * Stores the id under "ID", the key that onCreate and send read back.
     */
    public static Bundle createArguments(long conversationId) {
        DebugLog.logError(conversationId);
        Bundle arguments = new Bundle();
        arguments.putLong("ID", conversationId);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onResume reads conversationService, messagesService, createMessageService,
        // conversationStore and pushNotifier.
        DiscipleApplication.getAppComponent().inject(this);
        conversationId = getArguments().getLong("ID");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates without attaching to container, as Fragment.onCreateView requires, so the
        // framework adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }


    /**
     * False until onResume has subscribed its handlers, so the first messages load, which
     * BaseListFragment starts, can't answer before they listen.
     */
    private boolean handlersSubscribed;

    @Override
    protected void loadContent() {
        // The service is told which conversation: a chat opened straight from its id has none loaded before.
        if (handlersSubscribed) messagesService.update(conversationId);
    }

    @Override
    public void onResume() {
        handlersSubscribed = false;
        super.onResume();

        // Until this handler runs, conversation stays null. Each result replaces the field and
        // writes the other participants' text into the header.
        subscribeService(conversationService, new Action1() {
            @Override
            public void call(Object o) {
                handleConversation((Conversation) o);
            }

            void handleConversation(Conversation conversation) {
                DebugLog.logEmpty();
                FmChatFragment.this.conversation = conversation;
                toLine.setText(conversation.getOthersText());
            }
        });

        // Handles the reply to send. The input is cleared here, when a reply arrives, not when the
        // send button is tapped.
        subscribeService(createMessageService, new Action1() {
            @Override
            public void call(Object o) {
                handleMessage((Message) o);
            }

            void handleMessage(Message message) {
                DebugLog.logEmpty();
                content.setText("");
                if (message == null) {
                    // No message returned, show a placeholder instead
                    Message dumb = new Message(99L, "server bug awaiting fix", new org.joda.time.DateTime(), null);

                    FmChatFragment.this.appendMessage(dumb);
                } else {
                    FmChatFragment.this.appendMessage(message);
                }
            }
        });

        // Each Boolean from busy() disables the send button when true and enables it when false.
        subscribeObservable(createMessageService.busy(), new Action1() {
            @Override
            public void call(final Object value) {
                handleBusy((Boolean) value);
            }

            void handleBusy(Boolean value) {
                DebugLog.logEmpty();
                sendButton.setEnabled(!value);
            }
        });

        subscribeObservable(createMessageService.errorObservable(), new Action1() {
            @Override
            public void call(Object o) {
                handleError((RetrofitError) o);
            }

            void handleError(RetrofitError error) {
                // Only a response with status 400 shows the cannot-send toast. Errors with no
                // response and other status codes are ignored here.
                if (error.getResponse() != null && error.getResponse().getStatus() == 400) {
                    Toast.makeText(getActivity(), getString(R.string.fm_cant_send_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

        subscribeObservable(messagesService.busy(), new ProgressDialogController(getFragmentManager()));

        // The handler compares the update's id with conversationId again, so an update for another
        // conversation is dropped. longValue() unboxes the id, so a null id would throw.
        subscribeObservable(conversationStore.getSubject(conversationId).asObservable(), new Action1() {
            @Override
            public void call(Object o) {
                handleUpdate((ConversationMessagesLoader.ConversationUpdate) o);
            }

            void handleUpdate(ConversationMessagesLoader.ConversationUpdate update) {
                DebugLog.logError(update);
                if (conversationId == update.getConversationId().longValue()) {
                    // Fetches with lastMessageId as the reference point. A non-null result goes
                    // through mergeMessages, and a null one is ignored.
                    update.fetchMessages(new Action1<Messages>() {
                        @Override
                        public void call(Messages messages) {
                            handleMessages(messages);
                        }

                        void handleMessages(Messages messages) {
                            DebugLog.logPair("refreshing from push", messages);
                            if (messages != null) {
                                FmChatFragment.this.mergeMessages(messages);
                            }
                        }
                    }, lastMessageId);
                }
            }
        });

        // Each messages load calls conversationService.update, whose result reaches the first
        // handler above. This is what sets conversation and the header.
        subscribeService(messagesService, new Action1() {
            @Override
            public void call(Object o) {
                handleMessages((Messages) o);
            }

            void handleMessages(Messages messages) {
                conversationService.update(conversationId);
            }
        });


        // Publish an empty notification for this conversation
        long zeroId = 0;
        // The notification carries this conversation's id as a decimal string, the same form
        // isOtherConversation parses.
        pushNotifier.publish(new FMMessagePn(
                String.valueOf(conversationId),
                0, 0, 0, "", "", zeroId
        ));
        handlersSubscribed = true;
        loadContent();
    }

    @OnClick(R.id.fm_load_earlier_messages)
    void loadEarlierMessages() {
        // loadNextPage runs first, and loadingEarlier is then read by addMessagesToAdapter to
        // choose the scroll position for the returned page.
        loadNextPage();
        loadingEarlier = true;
    }

    @OnClick(R.id.fm_chat_to)
    void goToDetailView(View v) {
        // Tapping the header does nothing until the conversation has loaded.
        if (conversation == null) return;

        Intent intent = new Intent(getContext(), ConversationDetailActivity.class);

        ArrayList<Participant> participants = new ArrayList<Participant>();
        // Each other member's user is cast to Participant, so a user of any other type throws
        // ClassCastException here.
        for (Membership member : conversation.getOthers()) {
            participants.add((Participant) member.getUser());
        }

        // The detail screen gets the participants, the conversation id under "id", and whether the
        // user may leave.
        intent.putExtra("participants", participants);
        intent.putExtra("id", conversationId);
        intent.putExtra("leavable", conversation.isLeavable());

        startActivity(intent);
    }

    @Override
    protected void renderItems(ModelList<Message> messages) {
        super.renderItems(messages);
        // With hasScrollPaging false, this button is the only way to page. It is visible only
        // while the service reports another page.
        loadEarlierMessages.setVisibility(getService().hasNextPage() ? View.VISIBLE : View.GONE);

        // keep track of the oldest loaded message
        if ((messages!=null)&&(messages.size()>0)) {
            // Example: if the page's first element has id 40, lastMessageId becomes 40. A null or
            // empty page, or a null first element, leaves the previous value.
            Message zerothmessage = messages.get(0);
            if (zerothmessage!=null)
                this.lastMessageId = zerothmessage.getId();
        }
    }

    @Override
    protected void updateAdapter(ModelList<Message> items) {
        // Every page update from the base class is prepended rather than replacing the shown list,
        // matching the load-earlier flow.
        adapter.prependItems(items);
    }

    private void mergeMessages(Messages messages) {

        // only add the messages that are not already present
        ModelList<Message> addedMessages = new Messages();
        // When nothing has loaded yet, the fetched messages become items directly and the adapter
        // is not touched.
        if (items != null) {
            addedMessages.addAll(messages.getAddedComparedTo(items));
            addMessagesToAdapter(addedMessages);
        } else {
            items = messages;
        }
    }

    private void appendMessage(Message message) {
        DebugLog.logError(message);
        // Adds at the end and scrolls to the last position, so a just-sent message is in view.
        adapter.addItem(message);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void addMessagesToAdapter(ModelList<Message> merged) {
        if (adapter != null) {
            // After replaceItems, it scrolls to position 0 following a load-earlier request and to
            // the last item otherwise. If the adapter is null, the messages are only logged and
            // dropped.
            adapter.replaceItems(merged);
            if (loadingEarlier) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
            loadingEarlier = false;
        } else {
            DebugLog.logTag("Adapter is null!!");
        }
    }

    @Override
    protected boolean hasScrollPaging() {
        return false;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected ModelListAdapter createAdapter(ModelList<Message> items) {
        MessageAdapter adapter = new MessageAdapter(items, adapterHelper.getLatestUser());
        adapter.setItemClickListener(adapter.new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                handleClick(position, (Message) item);
            }

            private void handleClick(int position, Message item) {
                DebugLog.logError(item);
            }
        });
        return adapter;
    }

    @OnClick(R.id.fm_chat_send)
    public void send() {

        // The offline check comes first, so no request is made without a network. The snackbar's
        // OK action has an empty handler.
        if (!NetworkChecker.isAnyNetworkConnected(getActivity())) {
            Snackbar snackbar = Snackbar.make(content, "Can't send messages when offline", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
            snackbar.show();
            return;
        }

        // Sending also needs a loaded conversation and at least one character of input. Otherwise
        // the tap is silently ignored.
        if (conversation == null) return;
        if (content.getText().length() < 1) return;

        // Reads the same "ID" argument that onCreate stored, so this local matches the field
        // conversationId.
        long conversationId = getArguments().getLong("ID");

        // Update message with content of Edit Text view
        // and id of the conversation
        CreateMessageParams params = new CreateMessageParams(conversationId, content.getText().toString());
        createMessageService.update(params);
    }

    protected int getLayoutId() {
        return R.layout.fragment_fm_chat;
    }

    @Override
    protected void refresh2() {
        DebugLog.logError(conversationId);
        // Pull-to-refresh reloads messages for this conversation id through messagesService.
        messagesService.refresh(conversationId);
    }

    @Override
    protected BaseService getService() {
        return messagesService;
    }

    @Override
    public boolean acceptPn(final BasePn notification) {
        if (notification != null) {
            if (notification instanceof FMMessagePn) {
                try {
                    long discoveredConversationId = Long.valueOf(((FMMessagePn) notification).getConversationId());
                    if (conversationId == discoveredConversationId) {
                        return false;
                    }
                } catch (NumberFormatException ex) {
                    DebugLog.countCalls("Error parsing conversationId " + ex.getMessage());
                }
            }
        }
        return true;
    }
}
