/*
 * Publishes the live-stream state seen on the Pubnub control channel as an Rx stream. The first
 * subscriber to observeState registers a local broadcast receiver and subscribes to the channel,
 * and the last to unsubscribe undoes both. Each control broadcast pushes PubnubManager's current
 * stream state into a shared BehaviorSubject and restarts a 10-second timeout that pushes OFF. The
 * application field must be injected before the first subscription.
 */
package uk.co.valroro.realtime;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import rx.Observable;
import rx.functions.Action0;

import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.streaming.PubnubManager;
import uk.co.valroro.streaming.PubnubManager.PubnubChannel;

public class ControlChannelObserver {
    protected Application application;
    /**
     * BehaviorSubject hands the latest state to each new subscriber; every stream from
     * observeState reads this one subject.
     */
    private final rx.subjects.BehaviorSubject<LiveState> stateSubject;
    /**
     * Count of active observeState subscriptions; the receiver and the channel subscription exist
     * only while it is above zero.
     */
    private int subscriberCount = 0;

    public ControlChannelObserver() {
        stateSubject = rx.subjects.BehaviorSubject.create();
        intentFilter = new IntentFilter();
        intentFilter.addAction("pubnub");
    }

    /**
     * Created at construction, so it binds to the constructing thread's Looper and the timeout
     * runs on that thread.
     */
    private Handler handler = new Handler();

    protected void resetTimeout() {
        DebugLog.logEmpty();
        // Removing before posting keeps at most one timeout pending, so OFF arrives 10000 ms after
        // the latest control message, not after the first.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 10000);
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            DebugLog.logTag("timeout!");
            // distinctUntilChanged in observeState drops this OFF if OFF was already the last
            // state sent.
            stateSubject.onNext(LiveState.OFF);
        }
    };

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras must be present; toString on a missing one throws a
            // NullPointerException.
            DebugLog.logTagged("Pubnub", intent.getSerializableExtra("channel").toString() + " " + intent.getSerializableExtra("method").toString());
            // Only CONTROL-channel broadcasts update the state and restart the timeout; other
            // channels are logged and ignored.
            if (intent.getSerializableExtra("channel") == PubnubChannel.CONTROL) {
                // The new state is read from PubnubManager, not from the intent.
                LiveState streamState = PubnubManager.getStreamState();
                DebugLog.logError(streamState);
                stateSubject.onNext(streamState);
                resetTimeout();
            }
        }
    };

    private final IntentFilter intentFilter;


    public Observable<LiveState> observeState() {
        return stateSubject.distinctUntilChanged()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Post-increment compares the old count, so only the first subscriber
                        // registers; counts going 0 to 1 register, 1 to 2 do not.
                        if (subscriberCount++ == 0) {
                            // application is set by member injection after construction, so it is
                            // null until the injector has run.
                            LocalBroadcastManager.getInstance(application).registerReceiver(controlReceiver, intentFilter);
                            PubnubManager.subscribe(application, getControlChannel());
                        }
                        DebugLog.logError(subscriberCount);
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Pre-decrement means only the unsubscribe that brings the count back to 0
                        // tears down the channel and receiver, the mirror of the registration
                        // above.
                        if (--subscriberCount == 0) {
                            PubnubManager.unsubscribe(application, getControlChannel());
                            LocalBroadcastManager.getInstance(application).unregisterReceiver(controlReceiver);
                        }
                        DebugLog.logError(subscriberCount);
                    }
                });
    }

    /**
     * Protected, so a subclass can override it and reuse this logic for another channel.
     */
    protected PubnubChannel getControlChannel() {
        return PubnubChannel.CONTROL;
    }
}
