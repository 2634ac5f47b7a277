/*
 * Runs a live stream screen that joins a player fragment and a chat fragment, which
 * onAttachFragment finds by the interfaces they implement. onResume starts the chat session for
 * subscribers, subscribes to the PubNub control, chat and presence channels, registers the
 * ConnectionMonitor built in initChatCallbacks and loads the chat history; onPause undoes these
 * steps and cancels both timers. Control events from the monitor drive the player: a stream start
 * reports the URL and arms a one-minute event watchdog, and a stream end schedules a finisher that
 * polls every five seconds until the player is neither collapsed nor expanded.
 */
package uk.co.valroro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.valroro.adapter.poll.Permission;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.CommentAnalytics;
import uk.co.valroro.callbacks.ChatMessageListener;
import uk.co.valroro.callbacks.Dismissible;
import uk.co.valroro.callbacks.PostActions;
import uk.co.valroro.util.AlertDialogs;
import uk.co.valroro.fragment.ExoPlayerFragment;
import uk.co.valroro.fragment.LiveStreamChatFragment;
import uk.co.valroro.fragment.PostDialogFragment;
import uk.co.valroro.fragment.PurchaseFragment;
import uk.co.valroro.helpers.AppPreferences;
import uk.co.valroro.helpers.ConnectionMonitor;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.realtime.ChatState;
import uk.co.valroro.realtime.HubotChatSession;
import uk.co.valroro.realtime.LiveState;
import uk.co.valroro.streaming.PubnubManager;
import uk.co.valroro.subject.RetrofitSubscribers;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.view.Expandable;

public class ViewLiveStreamActivity
        extends BaseActivity
        implements View.OnSystemUiVisibilityChangeListener,
        ExoPlayerFragment.PlayerListener,
        LiveStreamChatFragment.ChatListener,
        PostDialogFragment.PostListener,
        Dismissible {

    /**
     * Set in onAttachFragment from an attached fragment that implements PostActions, and null
     * until then; applyStreamState also casts it to ExoPlayerFragment.
     */
    private PostActions playerFragment;
    /**
     * Set from any attached Expandable fragment, separately from the other two checks, so one
     * fragment can fill both this and playerFragment. Both timers read its collapsed or expanded
     * state to decide whether playback is still going.
     */
    private Expandable videoPlayer;
    /**
     * Filled only by a fragment that is not also a PostActions, because onAttachFragment checks
     * PostActions first in an else-if.
     */
    private ChatMessageListener chatFragment;
    /**
     * Read by onSystemUiVisibilityChange; while it is false, that method schedules nothing.
     */
    boolean immersiveMode = false;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity; both
     * timers and the history results run through it.
     */
    private Handler handler = new Handler();
    /**
     * Set on a stream start for subscribers and cleared on a stream end and in onPause. It is
     * passed to trackComment, so a comment sent while no stream is known passes null.
     */
    private String lastStreamId = null;
    /**
     * Posts itself again every 5000 ms while the player is collapsed or expanded. Once neither
     * holds, or when videoPlayer is null, it dismisses the player menu and removes any other
     * pending post of itself.
     */
    private Runnable streamFinisher = new Runnable() {

        @Override
        public void run() {
            if (videoPlayer != null && (videoPlayer.isCollapsed() || videoPlayer.isExpanded())) {
                DebugLog.logTag("Stream finisher: player still playing... scheduling for later (in 5000ms");
                handler.postDelayed(this, 5000);
            } else {
                DebugLog.logTag("Streamfinisher is stoping the player... nothing to play");
                playerFragment.dismissMenu();
                handler.removeCallbacks(this);
            }

        }
    };

    /**
     * Watchdog that fires 60000 ms after it is armed. If the player is not playing by then, it
     * reports the stream as finished to PubnubManager.
     */
    private Runnable eventMonitor = new Runnable() {

        @Override
        public void run() {
            DebugLog.logTag("Stream Event Monitor: PubNub not sending events");
            // Drops any other pending post of this runnable before deciding, so at most the
            // rearmed copy remains queued.
            handler.removeCallbacks(this);

            // A player still playing keeps the stream; the watchdog is armed again instead.
            if (videoPlayer != null && (videoPlayer.isCollapsed() || videoPlayer.isExpanded())) {
                scheduleEventMonitor();
                return;
            }

            DebugLog.logTag("Stream Event Monitor: Not playing and no PubNub events, killing the player");
            PubnubManager.notifyStreamFinished(ViewLiveStreamActivity.this);
        }
    };

    HubotChatSession liveStreamService;
    Pubnub pubnub;
    ConfigurationServiceUncached configurationService5;
    CommentAnalytics streamRouter;
    SubscriptionStatusManager subscriptionManager3;
    /**
     * Built once in onCreate, registered with PubnubManager in onResume and unregistered in
     * onPause, so it gets events only while the screen is in the foreground.
     */
    private ConnectionMonitor chat;
    /**
     * Either found again in onCreate under PostDialogFragment.TAG or created by showInfoDialog;
     * the send callbacks dismiss it.
     */
    private DialogFragment progressDialog;
    private View decorView;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with Calligraphy so that its font handling applies to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A post dialog that was open when the screen was saved is made again with it.
        progressDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(PostDialogFragment.TAG);

        // Runs before initChatCallbacks and applyStreamState, which read configurationService5 and
        // subscriptionManager3.
        DiscipleApplication.getAppComponent().inject(this);

        initChatCallbacks();

        applyStreamState();

        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sets the layout, makes this activity the system UI visibility listener, and then adjusts the
     * player only if playerFragment is already set.
     */
    private void applyStreamState() {
        setContentView(R.layout.activity_liveview);

        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(this);

        // STANDBY and LIVE are treated the same: subscribers get blockUser and other users get
        // hideMenu. Any other stored state deletes the post and hides the player view.
        String streamState = AppPreferences.getStreamState(ViewLiveStreamActivity.this);
        if (playerFragment != null) {
            if(streamState.equals(LiveState.STANDBY.name())) {
                if (subscriptionManager3.isSubscribed()) {
                    playerFragment.blockUser();
                } else {
                    playerFragment.hideMenu();
                }
            } else if(streamState.equals(LiveState.LIVE.name())) {
                if (subscriptionManager3.isSubscribed()) {
                    playerFragment.blockUser();
                } else {
                    playerFragment.hideMenu();
                }
            } else {
                playerFragment.deletePost();
                ((ExoPlayerFragment)playerFragment).getPlayerView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        DebugLog.logEmpty();

        // Reverses onResume: the channels are left, the monitor is unregistered and the chat
        // session is stopped. Cancelling both timers keeps any of them from firing while the
        // screen is paused.
        PubnubManager.unsubscribeAll();
        PubnubManager.unregisterReceiver(chat);

        liveStreamService.stop();

        handler.removeCallbacks(eventMonitor);
        handler.removeCallbacks(streamFinisher);

        DebugLog.logTag("GAS, set last stream id to null");
        lastStreamId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(subscriptionManager3.isSubscribed()) {

            // Only subscribers start a chat session. On success the chat fragment gets allowed; on
            // failure the error is mapped to a ChatState, shown in the chat fragment, and the
            // session is stopped.
            liveStreamService.start(new RetrofitSubscribers.CompletionCallback() {
                @Override
                public void onSuccess() {
                    if (chatFragment != null) {
                        chatFragment.onStateChanged(ChatState.allowed);
                    }
                }
            }, new RetrofitSubscribers.ResultCallback<HubotChatSession.ChatError>() {

                @Override
                public void call(HubotChatSession.ChatError chatError) {
                    ChatState state = chatError.toChatState();

                    if (chatFragment != null) {
                        chatFragment.onStateChanged(state);
                    }

                    liveStreamService.stop();
                }
            });

            PubnubManager.subscribe(ViewLiveStreamActivity.this, PubnubManager.PubnubChannel.CONTROL);

        } else {
            if (chatFragment != null) {
                // Free users start no session and are shown notAllowedFreeUser.
                chatFragment.onStateChanged(ChatState.notAllowedFreeUser);
            }

            PubnubManager.subscribe(ViewLiveStreamActivity.this, PubnubManager.PubnubChannel.CONTROL);
        }
        // Chat and presence are joined for every user, after the control channel that both
        // branches above join.
        PubnubManager.subscribe(ViewLiveStreamActivity.this, PubnubManager.PubnubChannel.CHAT);
        PubnubManager.subscribe(ViewLiveStreamActivity.this, PubnubManager.PubnubChannel.PRESENCE);
        // Registered after the subscribes, and removed again in onPause.
        PubnubManager.registerReceiver(chat);

        DebugLog.logEmpty();
        // Runs on every resume, so the history is passed to the chat fragment again each time the
        // screen returns.
        loadChatHistory();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Because of the else-if, a fragment that implements both PostActions and
        // ChatMessageListener becomes only playerFragment.
        if (fragment instanceof PostActions) {
            playerFragment = (PostActions) fragment;
        } else if (fragment instanceof ChatMessageListener) {
            chatFragment = (ChatMessageListener) fragment;
        }

        if (fragment instanceof Expandable) {
            videoPlayer = (Expandable) fragment;
        }
    }

    /*
    * Load the history of the chat channel into the chat
    * */
    private void loadChatHistory() {
        pubnub.history(configurationService5.getLatestConfiguration().getPubnub().getChannelName(PubnubManager.PubnubChannel.CHAT), false, new Callback() {
            @Override
            public void successCallback(String channel, final Object message) {
                // The result is posted to handler so that the chat fragment is called on the
                // handler's thread, not on the thread that delivers the callback.
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Element 0 of the reply is read as the message array, and each entry
                            // is sent in order: for a reply of [["a","b"], ...] the chat gets "a"
                            // and then "b". A reply of any other shape raises a JSONException,
                            // which is logged and sent to Crashlytics.
                            JSONArray history = ((JSONArray)message).getJSONArray(0);
                            for (int i=0; i<history.length(); i++) {
                                if (chatFragment != null) {
                                    chatFragment.onMessage(history.get(i).toString());
                                }
                            }
                        } catch (JSONException e) {
                            DebugLog.logObject(e);

                            Crashlytics.logException(e);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the stored live stream URL when the activity is destroyed.
        AppPreferences.setLiveStreamUrl(this, null);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // When the system bars reappear while immersiveMode is on, they are hidden again 3000 ms
        // later, but only if immersiveMode is still on then.
        if(visibility == View.SYSTEM_UI_FLAG_VISIBLE && immersiveMode) {
            decorView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(immersiveMode)
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }, 3000);
        }
    }

    private void initChatCallbacks() {
        chat = new ConnectionMonitor(configurationService5.getLatestConfiguration(), new ConnectionMonitor.StreamEventListener() {
            @Override
            public void onChatMessage(String message) {
                if (chatFragment != null) {
                    chatFragment.onMessage(message);
                }
            }

            @Override
            public void onChatSent(boolean hasSucess) {
                // The dialog is dismissed on every send result; a failure also shows an alert.
                progressDialog.dismiss();

                if(!hasSucess) {
                    AlertDialogs.Companion.show(ViewLiveStreamActivity.this, getString(R.string.live_stream_comment_fail), getString(R.string.live_stream_comment_fail_desc));
                }
            }

            @Override
            public void onStreamStarted(String url, String streamId) {
                // Only subscribers react to a stream start. Other users get no player update, no
                // lastStreamId and no watchdog.
                if(subscriptionManager3.isSubscribed()) {
                    if (playerFragment != null) {
                        playerFragment.reportPost(url, streamId);
                    }

                    lastStreamId = streamId;
                    DebugLog.logTag("CONTROL_STREAMING: " + url);

                    scheduleEventMonitor();
                }
            }

            @Override
            public void onStreamEnded() {
                // Runs for every user: the post is refreshed, the id is cleared, and the finisher
                // is queued 5000 ms later, which also cancels the watchdog.
                if (playerFragment != null) {
                    playerFragment.refreshPost();
                }

                lastStreamId = null;

                scheduleStreamFinisher(5000);
            }

            @Override
            public void onPreparing() {
                // Uses the same rule as applyStreamState: blockUser for subscribers and hideMenu
                // for other users.
                if(subscriptionManager3.isSubscribed()) {
                    if (playerFragment != null) {
                        playerFragment.blockUser();
                    }
                } else if (playerFragment != null) {
                    playerFragment.hideMenu();
                }
            }

            @Override
            public void onDisconnected() {
                if (chatFragment != null) {
                    chatFragment.onMessage(getString(R.string.live_stream_chat_disconnected));
                }
            }
        });
    }

    private void showInfoDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
         // Shown under PostDialogFragment.TAG so that onCreate can find it again after the
         // activity is recreated.
         progressDialog = new PostDialogFragment(this);
        progressDialog.show(ft, PostDialogFragment.TAG);
    }

    @Override
    public void onMessageSubmitted(String message) {
        // Both results dismiss the dialog. Only a success tracks the comment, with the current
        // lastStreamId; an error is only logged.
        liveStreamService.sendMessage(message, new RetrofitSubscribers.CompletionCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();

                // track comment
                streamRouter.trackComment(lastStreamId);
            }
        }, new RetrofitSubscribers.ResultCallback<HubotChatSession.ChatError>() {
            @Override
            public void call(HubotChatSession.ChatError chatError) {
                DebugLog.logObject(chatError);

                progressDialog.dismiss();
            }
        });
    }

    private void scheduleStreamFinisher(int afterMs) {
        // Cancels the watchdog first, so an ended stream is left to the finisher alone.
        cancelEventMonitor();

        handler.postDelayed(streamFinisher, afterMs);
    }

    private void cancelEventMonitor() {
        handler.removeCallbacks(eventMonitor);
    }

    private void scheduleEventMonitor() {
        // 60000 ms, so one minute with no events while the player is not playing counts as the
        // stream being gone.
        final int EVENT_MONITOR_INTERVAL = 60000;

        //replace any pending event monitor
        cancelEventMonitor();

        // Any call restarts the full 60000 ms, because the pending copy was removed just above.
        handler.postDelayed(eventMonitor, EVENT_MONITOR_INTERVAL);

        DebugLog.logTag("Scheduling the next Stream Event monitor in: " + EVENT_MONITOR_INTERVAL + " ms");
    }

    @Override
    public void onCommentClicked() {
        // The post dialog opens only when canAccessLiveStream and isForceUpgradeRequired both
        // return true.
        if (canAccessLiveStream() && isForceUpgradeRequired()) {
            showInfoDialog();
        }
    }

    @Override
    public void onAccessRequested() {
        canAccessLiveStream();
    }

    @Override
    public void onStreamStarted() {
        DebugLog.logEmpty();

        // A start reported by the player fragment also rearms the watchdog.
        scheduleEventMonitor();
    }

    @Override
    public void dismiss() {
        DebugLog.logTag("Recreating the activity");

        // recreate runs the lifecycle again, so onPause, onCreate and onResume rebuild the
        // channels, the chat session and the timers.
        recreate();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Recreates the screen only for RESULT_OK with the purchase result flag set to true; any
        // other result leaves the screen as it is.
        if(resultCode == RESULT_OK && data.getBooleanExtra(PurchaseFragment.ResultKey.key(), false)) {
            dismiss();
        }
    }

    protected boolean canAccessLiveStream() {
        // The permission is built every time, but check() runs only when the configuration
        // requires premium, because of the short-circuit: with premium not required, access is
        // always granted.
        Permission permission = Permission.Companion.subscribed(userHelper.getLatestUser(), this, subscriptionManager, subscriptionManager3);
        return (!configurationService5.getLatestConfiguration().getLivestreamPremiumRequired() || permission.check());
    }
}
