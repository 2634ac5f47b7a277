/*
 * Shows a conversation's participants and turns three user actions into service calls whose
 * results arrive through subscriptions made in onResume. onCreate reads the intent extras and
 * builds the list adapter, handing it the create-conversation service. It also wires a row tap to
 * a friend request and the leave button to a leave request for conversationId. In onResume, a
 * successful leave returns to FmActivity, a created conversation opens FmActivity with its id, and
 * a failed friend request shows a message.
 */
package uk.co.valroro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.functions.Action1;
import uk.co.valroro.adapter.ParticipantAdapter;
import uk.co.valroro.api.request.LeaveConversationParams;
import uk.co.valroro.api.request.SendFriendRequestParams;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.LeaveConversationService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.Participant;
import uk.co.valroro.model.Participants;

/**
 * The people in a conversation, as the chat hands them over in its extras ("participants", "id",
 * "leavable"). A row can send a friend request or start a chat with that person; a leavable
 * conversation can be left, which goes back to the conversation list.
 */
public class ConversationDetailActivity extends BaseActivity {

    @Inject CreateConversationService createConversationService;
    @Inject SendFriendRequestService sendFriendRequestService;
    @Inject LeaveConversationService leaveConversationService;

    /**
     * Kept as a field so the leave listener can read it later; it is 0 when the intent has no "id"
     * extra.
     */
    private long conversationId;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the injected services are used below; until then they are null.
        DiscipleApplication.getAppComponent().inject(this);
        setContentView(R.layout.activity_conversation_detail);

        conversationId = getIntent().getLongExtra("id", 0);
        // Unchecked cast that expects an ArrayList of Participant; a missing extra gives null,
        // which becomes an empty list so the adapter always gets a list.
        ArrayList<Participant> participants = (ArrayList<Participant>) getIntent().getSerializableExtra("participants");
        if (participants == null) {
            participants = new ArrayList<>();
        }

        // The adapter gets the create-conversation service, and this activity observes its result
        // in onResume.
        ParticipantAdapter adapter = new ParticipantAdapter(this, new Participants(participants), createConversationService);
        // The adapter is a raw list adapter, so its click listener takes the row's item as Object.
        adapter.setItemClickListener(adapter.new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object participant) {
                // Sends the friend request by participant id; failures come back through the error
                // subscription in onResume.
                sendFriendRequestService.update(new SendFriendRequestParams(((Participant) participant).getId()));
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.conversation_detail_participants);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        View leave = findViewById(R.id.conversation_detail_leave);
        // The button is hidden unless "leavable" is true, but its listener is set either way.
        leave.setVisibility(getIntent().getBooleanExtra("leavable", false) ? View.VISIBLE : View.GONE);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation id goes out as a string, e.g. 42 becomes "42".
                leaveConversationService.update(new LeaveConversationParams(String.valueOf(conversationId)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Made in onResume, so the subscriptions are made again each time the screen comes back to
        // the foreground.
        subscribe(leaveConversationService, new Action1<Response>() {
            @Override
            public void call(Response response) {
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing FmActivity, and
                // finish removes this screen too.
                startActivity(new Intent(ConversationDetailActivity.this, FmActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        subscribe(createConversationService, new Action1<Conversation>() {
            @Override
            public void call(Conversation conversation) {
                // The new id goes under "ID", not the lower-case "id" read in onCreate; this
                // screen stays in the back stack.
                startActivity(new Intent(ConversationDetailActivity.this, FmActivity.class).putExtra("ID", conversation.getId()));
            }
        });
        subscribe(sendFriendRequestService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError error) {
                // Every RetrofitError from a friend request shows this same message, whatever its
                // cause.
                showMessageResId(R.string.fm_cant_send_friend_request_to_that_user);
            }
        });
    }
}
