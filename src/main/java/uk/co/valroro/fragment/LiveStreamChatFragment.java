/*
 * Shows a live chat. Each incoming line becomes a row at the top of a chat container that holds at
 * most fifty rows, and chat state changes switch overlays and the write-comment control. Because
 * it implements ChatMessageListener, onStateChanged and onMessage are driven from outside. The
 * host activity must implement WriteCommentCallback, which receives write-comment taps. Landscape
 * hides the comment area and portrait shows it. All views come from the layout bound in
 * onCreateView, so the state and message callbacks rely on that view existing.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.callbacks.ChatMessageListener;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.realtime.ChatState;

public class LiveStreamChatFragment extends Fragment implements ChatMessageListener {
    /**
     * Read only when the chat is full, to put the configured user limit into the message.
     */
    ConfigurationServiceUncached configurationService;

    @BindView(R.id.scrollLayout)
    ScrollView mScrollLayout;

    @BindView(R.id.comment_layout)
    View mCommentLayout;

    @BindView(R.id.write_comment)
    View mWriteComment;

    @BindView(R.id.connecting_overlay)
    LinearLayout mConnectingOverlay;

    @BindView(R.id.connecting_error_overlay)
    LinearLayout mConnectingError;

    @BindView(R.id.too_full_overlay)
    RelativeLayout mTooFullOverlay;

    @BindView(R.id.too_full_message)
    TextView mTooFullMessage;

    @BindView(R.id.chat_limited_why)
    TextView mChatLimitedWhy;

    @BindView(R.id.live_chat_view)
    ViewGroup chatView;

    /**
     * Set from the host activity in onAttach; the click handlers in onStateChanged call it.
     */
    private WriteCommentCallback writeCommentCallback;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        DiscipleApplication.from(getActivity());

        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livestreaming_chat,container,false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the current orientation once at creation; later changes arrive through
        // onConfigurationChanged.
        updateLayoutForOrientation(getResources().getConfiguration());
    }

    public void onResume() {
        super.onResume();

        // Every resume empties the chat container, so messages received before the pause no longer
        // appear.
        if (chatView != null) {
            if(chatView.getChildCount()>0)
            {
                chatView.removeAllViews();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(newConfig);
    }

    /**
     * Landscape hides only the comment area and leaves the scroll layout as it was; other
     * orientation values change nothing.
     */
    private void updateLayoutForOrientation(Configuration newConfiguration) {
        if (newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCommentLayout.setVisibility(View.GONE);
        } else if (newConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mScrollLayout.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            writeCommentCallback = (WriteCommentCallback) activity;
        } catch (ClassCastException e) {
            // Rethrows with the activity's name, so a host that lacks the interface fails at
            // attach time with a clear message.
            throw new ClassCastException(activity.toString() + " must implement WriteCommentCallback");
        }
    }

    @Override
    public void onStateChanged(ChatState state) {
        DebugLog.logTag("chat status: " + state.name());

        // Every overlay is hidden and writing is disabled first, so each case only turns on what
        // it needs and nothing from the previous state remains.
        mConnectingOverlay.setVisibility(View.INVISIBLE);
        mTooFullOverlay.setVisibility(View.INVISIBLE);
        mWriteComment.setEnabled(false);
        mConnectingError.setVisibility(View.INVISIBLE);

        switch (state) {
            case allowed:
                mWriteComment.setEnabled(true );
                mWriteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        writeCommentCallback.onWriteCommentClicked();
                    }
                });
                break;

            case full:
                mTooFullOverlay.setVisibility(View.VISIBLE);
                // The full-chat text is a format string filled with the latest configuration's
                // maximum number of chat users.
                mTooFullMessage.setText(String.format(getResources().getString(R.string.live_chat_too_full), configurationService.getLatestConfiguration().getMaxChatUsers()));
                // The why link explains the limit in a long toast instead of navigating away.
                mChatLimitedWhy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getActivity(), R.string.chat_limit_explanation, Toast.LENGTH_LONG).show();
                    }
                });
                break;

            case notAllowedFreeUser:
                mWriteComment.setEnabled(true);
                mWriteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        writeCommentCallback.onWriteCommentClicked();
                    }
                });
                DebugLog.logTag("Not allowed to chat from server. Behaving as unable to connect");
                break;
            case connectionError:
                mConnectingError.setVisibility(View.VISIBLE);
                mWriteComment.setEnabled(false);
                break;

            case connecting:
                mConnectingOverlay.setVisibility(View.VISIBLE);
                break;

            default:
                // Unlisted states keep the hidden and disabled reset from above and are only
                // passed to DebugLog.countCalls.
                DebugLog.countCalls("Unrecognized chat status: " + state.name());
                break;
        }
    }

    @Override
    public void onMessage(String message) {
        ChatMessage chatMessage = parseChatMessage(message);
        // When the fragment is detached there is no activity to inflate with, so the message is
        // dropped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewGroup chatMessageView;
            if (chatMessage.username == null || chatMessage.username.isEmpty()) {
                chatMessageView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_chatcontrolmessage, chatView, false);

            } else {
                chatMessageView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_chatmessage, chatView, false);
            }
            TextView messageTextView = (TextView) chatMessageView.findViewById(R.id.username_and_message);
            if (messageTextView != null) {
                // Username and text are HTML-escaped before being wrapped in bold and coloured
                // font tags, so markup typed by users shows as literal text; a null part becomes
                // an empty string.
                messageTextView.setText(Html.fromHtml("<b><font color=\"" + this.getHexColor(R.color.ref_live_chat_username_color, activity) + "\"> "
                        + escapeMessage(chatMessage.username)
                        + "</font></b>  <font color=\""
                        + this.getHexColor(R.color.ref_live_chat_message_color, activity)
                        + "\"> " + escapeMessage(chatMessage.message) + "</font>"));

                // Index 0 puts the newest message at the top, so the oldest is always the last
                // child.
                chatView.addView(chatMessageView, 0);

                // keep at most 50 messages by dropping the oldest one
                if (chatView.getChildCount() > 50) {
                    chatView.removeView(chatView.getChildAt(chatView.getChildCount() - 1));
                }
            }
        }

    }

    public String escapeMessage(String input) {
        if (input != null) {
            input = Html.escapeHtml(input);
        } else {
            input = "";
        }
        return input;
    }

    /**
     * Builds a colour string for the HTML. For example, an opaque 0xFF336699 gives toHexString
     * "ff336699", which has eight characters, so the alpha pair is cut and "#336699" is returned.
     * Without an activity or its resources the result is just "#".
     */
    private String getHexColor(int color, Activity activity) {
        String colorAsHex = "";

        if (activity != null && activity.getResources() != null) {
            colorAsHex = Integer.toHexString(activity.getResources().getColor(color));
            if (colorAsHex != null && colorAsHex.length() == 8) {
                // drop the alpha component
                colorAsHex = colorAsHex.substring(2);
            }
        }
        return "#" + colorAsHex;
    }

    /**
     * Splits at the first pipe: "name|hi|there" gives username "name" and message "hi|there". With
     * no pipe the username is the empty string and the whole line is the message; a null input
     * returns null.
     */
    private ChatMessage parseChatMessage(String message) {

        ChatMessage chatMessage = null;

        if (message != null) {

            String userName = "";

            if (message.contains("|")) {
                userName = message.substring(0, message.indexOf("|"));
                message = message.substring(message.indexOf("|") + 1);
            }

            chatMessage = new ChatMessage();

            chatMessage.username = userName;
            chatMessage.message = message;
        }

        return chatMessage;
    }

    /**
     * Plain holder for one parsed chat line.
     */
    public static class ChatMessage {
        public String username;
        public String message;
    }

    /**
     * Must be implemented by the host activity; onAttach enforces this.
     */
    public interface WriteCommentCallback {
        void onWriteCommentClicked();
    }

    /**
     * The live screens' side of the chat: a tap on write-comment and the comment written in the
     * post dialog reach it under these names. Every method has an empty default.
     */
    public interface ChatListener extends WriteCommentCallback, PostDialogFragment.PostListener {
        default void onCommentClicked() {
        }

        default void onMessageSubmitted(String message) {
        }

        default void onChatHidden() {
        }

        @Override
        default void onWriteCommentClicked() {
            onCommentClicked();
        }

        @Override
        default void onPostText(String text) {
            onMessageSubmitted(text);
        }
    }
}
