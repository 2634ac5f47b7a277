/*
 * Static wrapper around one lazily injected Pubnub client that subscribes to, publishes on and
 * queries presence of logical channels whose real names come from the stored Configuration.
 * Incoming chat and control messages become local broadcasts with action "pubnub" and extras
 * channel, method, message and success, which receivers added through registerReceiver pick up.
 * Control messages also drive a shared streamState, saved through AppPreferences, and are passed
 * raw to controlSubject. subscribe must run before registerReceiver, notifyStreamFinished or any
 * callback broadcast, because it is the only place broadcastManager is set.
 */
package uk.co.valroro.streaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.pubnub.api.PubnubException;

import java.util.Locale;

import org.json.JSONObject;

import rx.schedulers.Schedulers;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.AppPreferences;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.PubnubChannelNames;
import uk.co.valroro.realtime.LiveState;
import uk.co.valroro.remotelog.PapertrailLogger;

public class PubnubManager {

    /**
     * Target for Dagger field injection; the public field is what the members injector writes.
     */
    public static class PubnubHolder {
        public Pubnub pubnub;
    }

    /**
     * Set on the first subscribe call and shared by every broadcast; it stays null until then.
     */
    static LocalBroadcastManager broadcastManager;

    private static Pubnub pubnub;

    /**
     * Creates the client on first use by injecting a throwaway holder through the application
     * component and keeping its pubnub field; later calls return the cached instance.
     */
    private static Pubnub getPubnub() {

        if (pubnub == null) {
            DiscipleApplication discipleApplication = DiscipleApplication.getInstance();

            PubnubHolder holder = new PubnubHolder();
            discipleApplication.getAppComponent().inject(holder);
            pubnub = holder.pubnub;
        }

        return pubnub;
    }

    /**
     * Values carried in the "method" extra of each broadcast so receivers can tell events apart.
     */
    public enum MessageMethod {
        CHAT_SEND,
        CHAT_RECEIVE,
        CONTROL_STREAMING,
        CONTROL_BEGINSTREAM,
        CONTROL_ENDSTREAM,
        CONTROL_FINISHEDSTREAMING,
        CONTROL_RESTARTEDSTREAMING,
        CONTROL_VIEWERS,
        CONTROL_CONNECTED,
        CONTROL_DISCONNECTED,
        CONTROL_PREPARING_STREAMING
    }

    /**
     * Logical channels; getChannelName maps each one to the configured or default real name.
     */
    public enum PubnubChannel {
        CONTROL,
        CHAT,
        PRESENCE,
        LIVESTREAM
    }

    /**
     * Last known stream state, changed by control messages and notifyStreamFinished; it starts as
     * OFF until one of them arrives.
     */
    private static LiveState streamState = LiveState.OFF;

    public static LiveState getStreamState() {
        return streamState;
    }

    // true when the control channel has explicitly told us the stream is on/off
    private static boolean stateSetByControl = false;
    /**
     * BehaviorSubject keeps the latest control message, so a new observer gets it immediately and
     * then each later one.
     */
    private static final rx.subjects.Subject<String, String> controlSubject = rx.subjects.BehaviorSubject.create();

    /**
     * Delivery is moved to the main thread; asObservable hides the subject so callers cannot push
     * values.
     */
    public static rx.Observable<String> observeControlMessages() {
        return controlSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).asObservable();
    }

    public static void subscribe(final Context context, final PubnubChannel channel) {
        // Resolves to "" when no Configuration is stored, and the subscribe then goes ahead with
        // that name.
        String channelName = getChannelName(context, channel);
        DebugLog.logTag(channelName);

        // Only the first caller's context is used to obtain the manager.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(context);
        }

        // Compares subscribed names against the lowercased enum name (CHAT gives "chat") rather
        // than channelName, and returns without subscribing on a match.
        for (String channels : getPubnub().getSubscribedChannelsArray()) {
            if (channels.equalsIgnoreCase(channel.name().toLowerCase(Locale.getDefault()))) {
                return;
            }
        }

        try {
            // Connection events become CONTROL_CONNECTED or CONTROL_DISCONNECTED broadcasts tagged
            // with the logical channel; a reconnect is reported as connected again.
            getPubnub().subscribe(channelName, new Callback() {
                @Override
                public void connectCallback(String channelName, Object message) {
                    DebugLog.logTag("SUBSCRIBE : CONNECT on channel:" + channelName + " : " + message.getClass() + " : " + message.toString());
                    broadcast(context, channel, MessageMethod.CONTROL_CONNECTED, "", true);
                }

                @Override
                public void disconnectCallback(String channelName, Object message) {
                    DebugLog.logTag("SUBSCRIBE : DISCONNECT on channel:" + channelName + " : " + message.getClass() + " : " + message.toString());
                    broadcast(context, channel, MessageMethod.CONTROL_DISCONNECTED, "", true);
                }

                @Override
                public void reconnectCallback(String channelName, Object message) {
                    DebugLog.logTag("SUBSCRIBE : RECONNECT on channel:" + channelName + " : " + message.getClass() + " : " + message.toString());
                    broadcast(context, channel, MessageMethod.CONTROL_CONNECTED, "", true);
                }

                @Override
                public void successCallback(String channelName, Object message) {
                    // The payload is handled in its string form: chat text is forwarded as is,
                    // while control strings are matched below by prefix or exact value.
                    String s = message.toString();
                    DebugLog.logTag("SUBSCRIBE : " + channel + " : " + channelName + " : " + s);
                    DebugLog.logTag("Message: " + s + " Channel: " + channelName);

                    if (channel == PubnubChannel.CHAT) {
                        broadcast(context, channel, MessageMethod.CHAT_RECEIVE, s, true);

                    } else  if (channel == PubnubChannel.CONTROL) {
                        // Every control message is pushed to observers before parsing, including
                        // ones that no branch below recognises.
                        controlSubject.onNext(s);

                        // Streaming| forwards the full string so receivers can read the part after
                        // the bar, which StreamController fills with the stream name.
                        if (s.startsWith("Streaming|")) {
                            streamState = LiveState.LIVE;
                            AppPreferences.setStreamState(context, LiveState.LIVE.name());
                            broadcast(context, channel, MessageMethod.CONTROL_STREAMING, s, true);
                            // Streaming, BeginStreaming and EndStream mark the state as set by
                            // control, which stops later Viewers messages from overriding it;
                            // FinishedStreaming, RestartedStreaming and PreparingStream leave the
                            // flag unchanged.
                            stateSetByControl = true;
                        }else if (s.startsWith("BeginStreaming")) {
                            streamState = LiveState.LIVE;
                            AppPreferences.setStreamState(context, LiveState.LIVE.name());
                            broadcast(context, channel, MessageMethod.CONTROL_BEGINSTREAM, "", true);
                            stateSetByControl = true;
                        }else if (s.equals("EndStream")) {
                            streamState = LiveState.OFF;
                            AppPreferences.setStreamState(context, LiveState.OFF.name());
                            broadcast(context, channel, MessageMethod.CONTROL_ENDSTREAM, "", true);
                            stateSetByControl = true;
                        } else if (s.equals("FinishedStreaming")) {
                            streamState = LiveState.OFF;
                            AppPreferences.setStreamState(context, LiveState.OFF.name());
                            broadcast(context, channel, MessageMethod.CONTROL_FINISHEDSTREAMING, "", true);
                        } else if (s.equals("RestartedStreaming")) {
                            streamState = LiveState.STANDBY;
                            AppPreferences.setStreamState(context, LiveState.STANDBY.name());
                            broadcast(context, channel, MessageMethod.CONTROL_RESTARTEDSTREAMING, "", true);
                        } else if (s.startsWith("Viewers:")) {
                            // The string length decides the state: more than 16 characters counts
                            // as LIVE, otherwise STANDBY. For example, "Viewers:3" is 9 characters
                            // and gives STANDBY.
                            LiveState newState = s.length() > 16 ? LiveState.LIVE : LiveState.STANDBY;
                            // The preference is always updated here, but the in-memory state only
                            // moves away from OFF, and only while no control message has set it
                            // explicitly.
                            AppPreferences.setStreamState(context, newState.name());
                            if (streamState == LiveState.OFF && !stateSetByControl) {
                                streamState = newState;
                            }
                            broadcast(context, channel, MessageMethod.CONTROL_VIEWERS, s, true);
                        } else if (s.equals("PreparingStream")) {
                            streamState = LiveState.STANDBY;
                            AppPreferences.setStreamState(context, LiveState.STANDBY.name());
                            broadcast(context, channel, MessageMethod.CONTROL_PREPARING_STREAMING, "", true);
                        }
                    }
                }

                @Override
                public void errorCallback(String channel, PubnubError error) {
                    DebugLog.logTag("SUBSCRIBE : ERROR on channel " + channel + " : " + error);
                    PapertrailLogger.log("pubnub ERROR on channel " + channel + " : " + error);
                    // Error code 100 triggers disconnectAndResubscribe on the client; other errors
                    // are only logged.
                    if (error.errorCode == 100) {
                        getPubnub().disconnectAndResubscribe();
                    }
                }
            });
        } catch (PubnubException ex) {
            // A failed subscribe is only logged, so no broadcast tells receivers about it.
            DebugLog.logObject(ex);
        }
    }

    /**
     * Requests presence for the resolved channel and emits each non-negative occupancy received;
     * replies without an occupancy field read as -1 and are dropped.
     */
    public static rx.Observable<Integer> fetchPresence(final Context context, final PubnubChannel channel) {
        final String channelName = getChannelName(context, channel);

        // A PublishSubject passes on only values emitted after a subscriber attaches, so a count
        // that arrives before subscription is lost; nothing calls onCompleted.
        final rx.subjects.PublishSubject<Integer> subject = rx.subjects.PublishSubject.create();

        try {
            getPubnub().presence(channelName, new Callback() {
                @Override
                public void successCallback(String channel, Object message) {
                    DebugLog.logPair(channel, message);

                    if (message instanceof JSONObject) {
                        int count = ((JSONObject)message).optInt("occupancy", -1);
                        DebugLog.logError(count);
                        if (count >= 0) {
                            subject.onNext(count);
                        }
                    }
                }

                @Override
                public void errorCallback(String channel, PubnubError error) {
                    // Errors only go to the base Callback; the returned observable never sees
                    // onError.
                    super.errorCallback(channel, error);
                }
            });
        } catch (PubnubException e) {
            e.printStackTrace();
        }

        // The work is done on the IO scheduler and the result is delivered on the scheduler from
        // AndroidSchedulers.mainThread().
        return subject.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same occupancy parsing as fetchPresence but calls hereNow, with no try block
     * because this call declares no PubnubException.
     */
    public static rx.Observable<Integer> fetchHereNow(final Context context, final PubnubChannel channel) {
        final String channelName = getChannelName(context, channel);
        DebugLog.logTag(channelName);

        // ReplaySubject stores every count, so a subscriber that arrives after the reply still
        // receives it.
        final rx.subjects.ReplaySubject<Integer> subject = rx.subjects.ReplaySubject.create();

        getPubnub().hereNow(channelName, new Callback() {
            @Override
            public void successCallback(String channel, Object message) {
                DebugLog.logPair(channel, message);

                if (message instanceof JSONObject) {
                    int count = ((JSONObject)message).optInt("occupancy", -1);
                    DebugLog.logError(count);
                    if (count >= 0) {
                        subject.onNext(count);
                    }
                }
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                super.errorCallback(channel, error);
            }
        });

        // Counts are delivered on the main thread.
        return subject.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Sends a string to the resolved channel; failures are only logged and success is ignored, so
     * callers get no result back.
     */
    public static void publish(final Context context, PubnubChannel channel, final String message) {
        final String channelName = getChannelName(context, channel);
        DebugLog.logPair(channelName, message);

        getPubnub().publish(channelName, message, new Callback() {
            @Override
            public void errorCallback(String channel, PubnubError error) {
                DebugLog.logPair(channel, error);
            }

            @Override
            public void successCallback(String channel, Object message) {
            }
        });
    }

    /**
     * Configured names take priority. The switch supplies defaults when the configuration has no
     * pubnub section, and a missing configuration gives "", so operations then target an empty
     * name.
     */
    private static String getChannelName(Context context, PubnubChannel channel) {
        Configuration configuration = Configuration.load(context);
        if (configuration != null) {
            PubnubChannelNames names = configuration.getPubnub();
            if (names != null) {
                return names.getChannelName(channel);
            } else {
                // default channel names when the configuration has none
                switch (channel) {
                    case CONTROL:
                        return "control";
                    case CHAT:
                        return "chat";
                    case PRESENCE:
                        return "presence";
                    case LIVESTREAM:
                        return "liveStreaming";
                    default:
                        return "";
                }
            }
        }

        return "";
    }

    /**
     * Drops every channel subscription on the shared client; getPubnub creates the client if it
     * does not exist yet.
     */
    public static void unsubscribeAll() {
        if (getPubnub() != null) {
            getPubnub().unsubscribeAll();
        }
    }

    public static void unsubscribe(Context context, PubnubChannel channel) {
        String channelName = getChannelName(context, channel);
        if (getPubnub() != null) {
            getPubnub().unsubscribe(channelName);
        }
    }

    /**
     * Removes only the presence subscription for the resolved channel.
     */
    public static void unsubscribePresence(Context context, PubnubChannel channel) {
        String channelName = getChannelName(context, channel);
        if (getPubnub() != null) {
            getPubnub().unsubscribePresence(channelName);
        }
    }

    /**
     * Throws if broadcastManager has not been set yet by subscribe.
     */
    public static void registerReceiver(BroadcastReceiver br) {

        // The filter action must match the "pubnub" action used by broadcast and
        // notifyStreamFinished.
        IntentFilter filter = new IntentFilter("pubnub");
        broadcastManager.registerReceiver(br, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver br) {
        // The guard lets a receiver be unregistered before any subscribe without throwing.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(br);
        }
    }

    /**
     * Marks the stream finished locally without waiting for the control channel: the state goes
     * OFF, the preference is saved, and the same intent that broadcast would build is sent
     * directly.
     */
    public static void notifyStreamFinished(Context context) {
        streamState = LiveState.OFF;
        AppPreferences.setStreamState(context, LiveState.OFF.name());

        PubnubChannel channel = PubnubChannel.CONTROL;
        MessageMethod message = MessageMethod.CONTROL_FINISHEDSTREAMING;
        DebugLog.logTriple(channel, message, "");
        Intent intent = new Intent("pubnub"); //action string

        intent.putExtra("channel", channel);
        intent.putExtra("method", message);
        intent.putExtra("message", "");
        intent.putExtra("success", true);

        // Setting the flag keeps a later Viewers message from changing the OFF state.
        stateSetByControl = true;

        // Needs subscribe to have run first, because broadcastManager is only set there.
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Builds the shared intent shape: channel and method are enum extras, message is the payload
     * or "", and success is true from every caller here.
     */
    private static void broadcast(Context context, PubnubChannel channel, MessageMethod message, String s, boolean b) {
        DebugLog.logTriple(channel, message, s);

        Intent intent = new Intent("pubnub"); //action string

        intent.putExtra("channel", channel);
        intent.putExtra("method", message);
        intent.putExtra("message", s);
        intent.putExtra("success", b);

        broadcastManager.sendBroadcast(intent);
    }
}
