/*
 * Runs an artist's live broadcast screen: camera preview, standby, going live, stopping, and
 * reporting the finished stream to the server. onCreate injects dependencies, binds views,
 * subscribes to encoder events, starts a network-stats loop and requests camera and microphone
 * permissions, and granting them opens a bandwidth dialog. Standby asks the server to create a
 * livestream and stores the response in livestreamResponse, and going live later publishes to that
 * response's publishing URL. stopBroadcasting resets the controls and clears that response; the
 * stop button then asks whether to post the stream and sends viewer peak and duration on a
 * background thread. onResume subscribes PubNub channels and onPause unsubscribes them, and onStop
 * always ends the broadcast.
 */
package uk.co.valroro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.streamer.NanostreamEvent;

import rx.functions.Action1;
import uk.co.valroro.animation.BlinkAnimator;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateLiveStreamRequest;
import uk.co.valroro.api.request.UpdateLivestreamRequest;
import uk.co.valroro.api.response.CreateLivestreamResponse;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.CreateLiveStreamService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.callbacks.ChatMessageListener;
import uk.co.valroro.callbacks.PostActions;
import uk.co.valroro.dialog.BandwidthDialogFragment;
import uk.co.valroro.fragment.ExoPlayerFragment;
import uk.co.valroro.fragment.LiveStreamChatFragment;
import uk.co.valroro.helpers.ConnectionMonitor;
import uk.co.valroro.helpers.DialogHelper;
import uk.co.valroro.helpers.PermissionCallback;
import uk.co.valroro.helpers.PermissionHelper;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.livebroadcast.LiveStreamer;
import uk.co.valroro.livebroadcast.NetworkStatusProvider;
import uk.co.valroro.livebroadcast.RollingAverage;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.realtime.ChatCallbacks;
import uk.co.valroro.realtime.ChatState;
import uk.co.valroro.realtime.ControlChannelObserver;
import uk.co.valroro.realtime.LiveState;
import uk.co.valroro.streaming.PubnubManager;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.remotelog.PapertrailLogger;
import uk.co.valroro.ui.base.RequestCode;
import uk.co.valroro.view.Expandable;

public class ArtistBroadcastActivity extends BaseActivity implements ExoPlayerFragment.PlayerListener, LiveStreamChatFragment.ChatListener {
	/**
	 * Buckets produced by connectionQualityFor from a bitrate, using thresholds of 128 and 256 in
	 * whatever units the caller passes.
	 */
	public enum ConnectionQuality {
		POOR,
		AVERAGE,
		GOOD
	}

	@BindView(R.id.broadcast_surface)
	SurfaceView broadcastSurface;

	@BindView(R.id.url)
	TextView urlInfo;

	@BindView(R.id.standby_mode_waiting_period_text)
	TextView waitingPeriodForStandBy;

	@BindView(R.id.time_in_standby_secs)
	TextView timeInStandBySecs;

	@BindView(R.id.connection_overlay)
	View connectionOverlay;

	@BindView(R.id.this_way_up_overlay)
	View thisWayUpOverlay;

	@BindView(R.id.standby_overlay)
	View standbyOverlay;

	@BindView(R.id.camera_standby_button)
	ImageView cameraStandbyButton;

	@BindView(R.id.camera_stop_button)
	ImageView cameraStopButton;

	@BindView(R.id.glowing_live_indicator)
	View glowingLiveIndicator;

	@BindView(R.id.camera_live_button)
	ImageView cameraLiveButton;

	@BindView(R.id.switch_camera_button)
	ImageView switchCameraButton;

	@BindView(R.id.nano_stats)
	TextView nanoStats;

	@BindView(R.id.net_stats)
	TextView netStats;

	@BindView(R.id.pubnub_message)
	TextView pubnubMessage;

	@BindView(R.id.pubnub_state)
	TextView pubnubState;

	@BindView(R.id.testing_connection_status)
	TextView testingConnectionStatus;

	@BindView(R.id.testing_connection_status2)
	TextView testingConnectionStatus2;

	@BindView(R.id.testing_overlay)
	View testingOverlay;

	@BindView(R.id.live_preview)
	Button flip;

	/**
	 * Injected fields stay null until the inject call in onCreate, so nothing may touch them
	 * before it.
	 */
	@Inject LiveStreamer nanoWrapper;
	@Inject DiscipleApi discipleApi;
	@Inject ChatCallbacks liveStreamPresenter;
	@Inject PermissionHelper permissionHelper;
	@Inject PermissionHelper2 permissionHandler;
	@Inject ConfigurationServiceUncached configurationService2;
	@Inject ControlChannelObserver pubNubChannel;
	@Inject CreateLiveStreamService createLiveStreamService;
	@Inject RollingAverage bandwidthAverager;

	/**
	 * Filled by onAttachFragment when an attached fragment implements PostActions; stays null
	 * otherwise, which is why callers check it.
	 */
	private PostActions chatFragment;
	/**
	 * Set when the create-livestream response arrives during standby and cleared by
	 * stopBroadcasting; while null, startNanoStreamPublishing resets the encoder instead of
	 * streaming.
	 */
	private CreateLivestreamResponse livestreamResponse;
	/**
	 * Read from the encoder's stream name in stopBroadcasting and later sent with
	 * updateLivestream; it is null until the first stop.
	 */
	private String streamUrl;
	/**
	 * Highest presence count seen so far; it only grows and is never reset in this class.
	 */
	private int viewerPeak;
	/**
	 * Set in goLive; sendStreamUpdate subtracts it from the current time to get the duration in
	 * seconds.
	 */
	private long broadcastStartTime;
	/**
	 * True from goLive until stopBroadcasting; it gates the back-press confirmation and the
	 * presenter calls made on stop.
	 */
	private boolean broadcasting;
	/**
	 * Created with no looper argument, so it posts to the thread that builds the activity; it
	 * carries the 5-second stats loop, the delayed PubNub setup and goLive's publishing start, and
	 * onDestroy clears all of them.
	 */
	private Handler handler = new Handler();

	private boolean frontCamera;
	RelativeLayout.LayoutParams previewLayoutParams;
	View cameraPreviewView;
	private boolean pubnubDebugVisible;
	/**
	 * Once true, updateConnectionStatus returns at once, so the overlay and quality text stop
	 * changing; showBandwidthDialog sets it and nothing here sets it back.
	 */
	private boolean connectionOverlayHidden;

	@BindView(R.id.viewers_count) TextView viewersCount;

	private long standbyStartTime;
	/**
	 * Reposts itself every 900 ms on standbyOverlay until goLive or onPause removes it; for
	 * example, 4500 ms after standbyStartTime it shows "4 secs" because of integer division.
	 */
	private Runnable standbyTicker = new Runnable() {
		@Override
		public void run() {
			timeInStandBySecs.setText(((System.currentTimeMillis() - standbyStartTime) / 1000) + " secs");
			standbyOverlay.postDelayed(this, 900);
		}
	};
	private ConnectionMonitor connectionMonitor;
	private ChatMessageListener presenceFragment;
	/**
	 * Set in onStop and consumed once by onStart, which shows the "ended automatically" dialog and
	 * clears it.
	 */
	private boolean endedAutomatically;
	/**
	 * Fades the orientation hint from transparent to opaque; portrait restarts it and landscape
	 * cancels it.
	 */
	private AlphaAnimation standbyFadeAnimation = new AlphaAnimation(0.0f, 1.0f);


	/*
	Lifecycle
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artist_broadcast);

		// The encoder, averager and configuration subscriptions below depend on this injection.
		DiscipleApplication.getAppComponent().inject(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The null check covers layouts without this view; setZOrderMediaOverlay places its
		// surface above other regular surface views in the window.
		final SurfaceView preview = (SurfaceView) findViewById(R.id.surface_view);
		if (preview != null) {
			preview.setZOrderMediaOverlay(true);
		}

		// Binding must come before any bound field is read; cameraPreviewView aliases the bound
		// surface so flip() can swap its layout.
		ButterKnife.bind(this);
		cameraPreviewView = broadcastSurface;

		liveIndicator = new BlinkAnimator(glowingLiveIndicator);

		findViewById(R.id.debug_stuff).setVisibility(View.GONE);

		// For each encoder event, param1 divided by 1000 feeds the rolling average and the debug
		// line, e.g. 300000 gives "300K" beside the current average. Once param1 is positive and a
		// livestream exists, the HD URL for its id is shown and reported to the chat fragment
		// together with streamUrl, on every such event.
		subscribe(nanoWrapper.observeEvents(), new Action1<NanostreamEvent>() {
			@Override public void call(NanostreamEvent nanostreamEvent) {
				onStreamEvent(nanostreamEvent);
			}

			public void onStreamEvent(NanostreamEvent event) {
				long bitrate1 = event.GetParam1() / 1000;
				bandwidthAverager.onNext(bitrate1);
				long bitrateAverage = bandwidthAverager.average();
				String format = event.GetType() + " : " + event.GetCode() + " / " + event.GetDescription() + " " + bitrate1 + "K " +
						                " " + event.GetParam3() / 1000 + " (avg:" + bitrateAverage + ")";
				DebugLog.logTag(format);
				nanoStats.setText(
						format
				);
				testingOverlay.setVisibility(View.VISIBLE);

				if (event.GetParam1() > 0 && livestreamResponse != null) {
					String hdUrl = configurationService2.getLatestConfiguration().getHdForId(livestreamResponse.getId());
					urlInfo.setText(hdUrl);
					if (chatFragment != null) {
						chatFragment.reportPost(hdUrl, streamUrl);
					}
				}
			}
		});

		// Assigns the preview surface and requests camera and microphone permissions; a grant
		// opens the bandwidth dialog.
		setupCameraPermissions();

		// Refreshes the network stats text every 5000 ms until onDestroy removes the handler's
		// callbacks.
		handler.post(new Runnable() {
			@Override
			public void run() {
				netStats.setText(NetworkStatusProvider.create(ArtistBroadcastActivity.this).toString());
				handler.postDelayed(this, 5000);
			}
		});

		// The PubNub and status subscriptions run 100 ms later as a separate message on the
		// handler instead of inside onCreate.
		handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								subscribePubNub();
							}
						},
				100);

		startConnectionMonitor();

		hideSystemUi();

		switchCameraButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Connects five streams to the screen: control-channel state and messages go to debug text,
	 * the quick and slow encoder status flags drive the quality display and auto-finish, and the
	 * rolling bitrate average drives the quality display.
	 */
	private void subscribePubNub() {
		subscribe(pubNubChannel.observeState(), new Action1<LiveState>() {
			@Override public void call(LiveState liveState) {
				onLiveState(liveState);
			}

			public void onLiveState(LiveState liveState) {
				pubnubState.setText(liveState.name());
			}
		});
		subscribe(PubnubManager.observeControlMessages(), new Action1<String>() {
			@Override public void call(String message) {
				onPubnubMessage(message);
			}

			public void onPubnubMessage(String message) {
				pubnubMessage.setText(message);
			}
		});

		subscribe(nanoWrapper.observeQuickStatus(), new Action1<Boolean>() {
			@Override public void call(Boolean connected) {
				onConnectedChanged(connected);
			}

			public void onConnectedChanged(Boolean connected) {
				// Acts only when the encoder has a stream name and reports false; passing 0 forces
				// the POOR display, since 0 is below 128.
				boolean hasStreamUrl = !TextUtils.isEmpty(nanoWrapper.getStreamName());
				boolean lostConnection = hasStreamUrl && !connected;
				DebugLog.logQuad("nanoWrapper.connectedObservable()", hasStreamUrl, connected, lostConnection);
				if (lostConnection) {
					updateConnectionStatus(0, testingConnectionStatus, testingConnectionStatus2);
				}
			}
		});

		subscribe(nanoWrapper.observeSlowStatus(), new Action1<Boolean>() {
			@Override public void call(Boolean abandonStreaming) {
				onAbandonChanged(abandonStreaming);
			}

			public void onAbandonChanged(Boolean abandonStreaming) {
				// When the encoder has a stream name and the flag is false, the broadcast is
				// stopped and the activity finishes with result code 2.
				boolean hasStreamUrl = !TextUtils.isEmpty(nanoWrapper.getStreamName());
				boolean lostConnection = hasStreamUrl && !abandonStreaming;
				DebugLog.logQuad("nanoWrapper.shouldAbandonObservable()", hasStreamUrl, abandonStreaming, lostConnection);
				if (lostConnection) {
					stopBroadcasting();
					setResult(2);
					finish();
				}
			}
		});
		subscribe(bandwidthAverager.observeAverage(), new Action1<Long>() {
			@Override public void call(Long average) {
				onAverageBitrate(average);
			}

			public void onAverageBitrate(Long average) {
				// An average of 200, for example, gives AVERAGE with yellow text, and an average
				// of 300 gives GOOD with green text.
				updateConnectionStatus(average, testingConnectionStatus, testingConnectionStatus2);
			}
		});
	}

	/**
	 * Created in onCreate around glowingLiveIndicator; goLive starts the blinking and
	 * stopBroadcasting stops it.
	 */
	private BlinkAnimator liveIndicator;


	/**
	 * While broadcasting, back opens a confirmation: OK stops the broadcast and finishes, and
	 * cancel leaves it running. Otherwise the default back behaviour applies.
	 */
	@Override public void onBackPressed() {
		if (broadcasting) {
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to end this live stream?")
					.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							stopBroadcasting();
							finish();
						}
					})
					.setNegativeButton(R.string.cancel_button, null)
					.show();
			return;
		}

		super.onBackPressed();
	}

	/**
	 * Sets connectionOverlayHidden, which updateConnectionStatus checks before doing anything.
	 */
	public void setBroadcastingFlag(boolean connectionOverlayHidden) {this.connectionOverlayHidden = connectionOverlayHidden;}

	/**
	 * Below 128 is POOR, 128 to 255 is AVERAGE, and 256 or more is GOOD, so 127, 128 and 256 land
	 * in the three buckets; zero and negative values count as POOR. Each call also logs remotely.
	 */
	public ConnectionQuality connectionQualityFor(long bitrate) {
		if (bitrate < 128) {
			PapertrailLogger.log("setConnectionStatus(Poor) : " + bitrate);
			return ConnectionQuality.POOR;
		}
		else if (bitrate < 256) {
			PapertrailLogger.log("setConnectionStatus(Average) : " + bitrate);
			return ConnectionQuality.AVERAGE;
		}
		else {
			PapertrailLogger.log("setConnectionStatus(Good) : " + bitrate);
			return ConnectionQuality.GOOD;
		}
	}

	/**
	 * The full-screen overlay shows only for POOR. connectionTest is passed as false, so the POOR
	 * detail text is the in-broadcast string, not the connection-test string.
	 */
	public void updateConnectionStatus(long bitrate, TextView setsOverlayVisibility, TextView setsStatusTextTop) {
		if (connectionOverlayHidden) {
			return;
		}

		ConnectionQuality quality = connectionQualityFor(bitrate);

		connectionOverlay.setVisibility(quality == ConnectionQuality.POOR ? View.VISIBLE : View.GONE);
		showConnectionQuality(false, quality, setsOverlayVisibility, setsStatusTextTop);
	}

	/**
	 * Static, so it can fill any pair of text views: the first gets the headline and its colour
	 * (red, yellow or green), and the second gets the detail line; connectionTest changes only the
	 * POOR detail string.
	 */
	public static void showConnectionQuality(boolean connectionTest, ConnectionQuality quality, TextView setsOverlayVisibility, TextView setsStatusTextTop) {
		switch (quality) {
			case POOR:
				setsOverlayVisibility.setText(R.string.bandwidth_poor1);
				setsStatusTextTop.setText(connectionTest ? R.string.bandwidth_poor2conntest : R.string.bandwidth_poor2);
				setsOverlayVisibility.setTextColor(Color.RED);
				break;

			case AVERAGE:
				setsOverlayVisibility.setText(R.string.bandwidth_average1);
				setsStatusTextTop.setText(R.string.bandwidth_average2);
				setsOverlayVisibility.setTextColor(Color.YELLOW);
				break;

			case GOOD:
				setsOverlayVisibility.setText(R.string.bandwidth_good1);
				setsStatusTextTop.setText(R.string.bandwidth_good2);
				setsOverlayVisibility.setTextColor(Color.GREEN);
				break;
		}
	}

	private void hideSystemUi() {
		// Sticky immersive fullscreen hides the status bar; onWindowFocusChanged reapplies the
		// same flags each time the window regains focus.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reuses the same fade logic that onResume and the orientation stream call.
		adjustForOrientation(newConfig);
	}

	/**
	 * Landscape cancels any fade-in and fades the hint from its current alpha to 0, starting after
	 * 1000 ms and lasting 500 ms; portrait fades it in after 200 ms over 200 ms. fillAfter keeps
	 * the end state, and other orientation values change nothing.
	 */
	private void adjustForOrientation(Configuration newConfig) {
		int orientation = newConfig.orientation;

		DebugLog.logError(orientation);

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (standbyFadeAnimation != null) {
				standbyFadeAnimation.cancel();
			}
			AlphaAnimation outAnimation = new AlphaAnimation(thisWayUpOverlay.getAlpha(), 0.0f);
			outAnimation.setStartOffset(1000);
			outAnimation.setDuration(500);
			outAnimation.setFillAfter(true);
			thisWayUpOverlay.startAnimation(outAnimation);
		}
		else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			standbyFadeAnimation.setStartOffset(200);
			standbyFadeAnimation.setDuration(200);
			standbyFadeAnimation.setFillAfter(true);
			thisWayUpOverlay.startAnimation(standbyFadeAnimation);
		}
	}

	/**
	 * Each subscribe or register here is paired with an unsubscribe or unregister in onPause. The
	 * orientation is applied once from the current configuration, then again from
	 * permissionHelper's orientation stream.
	 */
	@Override protected void onResume() {
		DebugLog.logEmpty();
		super.onResume();

		PubnubManager.subscribe(this, PubnubManager.PubnubChannel.CHAT);
		PubnubManager.registerReceiver(connectionMonitor);

		adjustForOrientation(getResources().getConfiguration());

		{
			permissionHelper.start();
			subscribe(permissionHelper.observeOrientation(), new Action1<Integer>() {
				@Override public void call(Integer orientation) {
					onOrientation(orientation);
				}

				public void onOrientation(Integer orientation) {
					// A fresh Configuration carrying only the orientation lets the sensor value
					// take the same path as a system configuration change.
					Configuration config = new Configuration();
					config.orientation = orientation;
					adjustForOrientation(config);
				}
			});
		}

		// Shows each presence count and keeps the maximum, so counts of 3, 7 and 5 leave 5 on
		// screen and viewerPeak at 7.
		subscribe(PubnubManager.fetchPresence(this, PubnubManager.PubnubChannel.PRESENCE), new Action1<Integer>() {
			@Override public void call(Integer integer) {
				onViewerCount(integer);
			}

			public void onViewerCount(Integer user_count) {
				DebugLog.logError(user_count);
				viewersCount.setText(String.valueOf(user_count));
				if (user_count > viewerPeak) {
					viewerPeak = user_count;
				}
			}
		});

		PubnubManager.subscribe(this, PubnubManager.PubnubChannel.LIVESTREAM);
	}

	@Override protected void onStart() {
		super.onStart();

		// Shows the dialog once after onStop flagged an automatic end, then clears the flag so it
		// does not show again.
		if (endedAutomatically) {
			endedAutomatically = false;
			new AlertDialog.Builder(this)
					.setView(DialogHelper.Views.createDialogView(this, "Live stream has ended",
							"Your live stream was ended automatically when the app was closed"))
					.setPositiveButton(R.string.ok_button, null)
					.show();
		}
	}

	/**
	 * Ends the broadcast UI and stops the encoder on every stop. The constant is the receiver of
	 * equals, so a null stream URL still marks the stream as ended automatically; only the test
	 * URL skips the flag.
	 */
	@Override protected void onStop() {
		super.onStop();
		stopBroadcasting();
		if (!TEST_STREAM_URL.equals(nanoWrapper.getStreamUrl())) {
			endedAutomatically = true;
		}
		nanoWrapper.stopStream();
	}

	/**
	 * Fragments are captured by interface. Because of the else-if, a fragment implementing both
	 * PostActions and ChatMessageListener is stored only as chatFragment.
	 */
	@Override public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof PostActions) {
			chatFragment = (PostActions) fragment;
		}
		else if (fragment instanceof ChatMessageListener) {
			presenceFragment = (ChatMessageListener) fragment;
		}

		if (fragment instanceof Expandable) {
		}
	}

	/**
	 * Mirrors onResume and also hides the standby overlay and stops its ticker.
	 */
	@Override protected void onPause() {
		super.onPause();

		permissionHelper.stop();
		PubnubManager.unsubscribe(this, PubnubManager.PubnubChannel.CHAT);
		PubnubManager.unregisterReceiver(connectionMonitor);
		PubnubManager.unsubscribePresence(this, PubnubManager.PubnubChannel.PRESENCE);
		standbyOverlay.setVisibility(View.GONE);
		standbyOverlay.removeCallbacks(standbyTicker);
		PubnubManager.unsubscribe(this, PubnubManager.PubnubChannel.LIVESTREAM);
	}

	/**
	 * Built in onCreate because onResume registers it with PubnubManager. Only chat messages are
	 * acted on; they are forwarded to presenceFragment when one is attached.
	 */
	private void startConnectionMonitor() {
		connectionMonitor = new ConnectionMonitor(configurationService2.getLatestConfiguration(), new ConnectionMonitor.StreamEventListener() {
			@Override public void onStreamStarted(String host, String delegate) {

			}

			@Override public void onPreparing() {

			}

			@Override public void onChatSent(boolean alpha) {

			}

			@Override public void onDisconnected() {

			}

			@Override public void onStreamEnded() {

			}

			@Override public void onChatMessage(String status) {
				DebugLog.logTag(status);
				if (presenceFragment != null) {
					presenceFragment.onMessage(status);
				}
			}
		});
	}

	/*
	Live stream quality testing
	*/

	private void showBandwidthDialog() {
		// The dialog cannot be cancelled. Calling setBroadcastingFlag(true) here turns off
		// connection-status updates from this point on.
		BandwidthDialogFragment dialog = new BandwidthDialogFragment(null);
		dialog.setCancelable(false);
		dialog.show(getSupportFragmentManager(), "bandwidth");
		setBroadcastingFlag(true);
	}

	/*
	Live stream controls
	*/

	private void setupCameraPermissions() {
		DebugLog.logEmpty();
		presenceFragment.onStateChanged(ChatState.allowed);

		nanoWrapper.setPreviewView(broadcastSurface);
		requestCameraPermissions();
	}

	/**
	 * Resets the encoder; the stop dialog calls this after stopBroadcasting has already read the
	 * stream name.
	 */
	private void stopNanoStream() {
		nanoWrapper.reset();
	}

	@OnClick(R.id.switch_camera_button) public void onSwitchCameraButton() {
		nanoWrapper.switchCamera();
	}

	/**
	 * Offline devices get a message and no dialog. The checkbox appears only when the notification
	 * preference is stored as false; if the preference is missing it defaults to true and no
	 * checkbox is shown.
	 */
	@OnClick(R.id.camera_standby_button) public void onCameraStandbyButton() {
		if (!NetworkChecker.isAnyNetworkConnected(this)) {
			showMessageResId(R.string.standby_error_offline);
			return;
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		boolean showCheckbox = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.prefs_pn_notification_option), true);
		int description = showCheckbox ? R.string.standby_description_with_option : R.string.standby_description;

		// A one-element array lets the anonymous listener change the choice; it starts true, so
		// without the checkbox a notification is always requested.
		final boolean[] sendNotification = {true};
		AlertDialog.Builder builder1 = builder.setView(DialogHelper.Views.createDialogView(this, R.string.standby_title, description));
		if (showCheckbox) {
			builder1.setMultiChoiceItems(
					new String[] {"Send notification"},
					new boolean[] {true},
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							sendNotification[0] = isChecked;
						}
					}
			);
		}
		builder1.setPositiveButton(R.string.standby, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						enterStandby(sendNotification[0]);
					}
				})
				.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				})
				.show();
	}

	/**
	 * Swaps the controls to standby, asks the server for a livestream, and starts the elapsed-time
	 * ticker. The live button stays disabled for 15 s while the countdown shows whole seconds
	 * left, e.g. 14 for 14999 ms.
	 */
	private void enterStandby(boolean sendNotification) {
		DebugLog.logEmpty();
		waitingPeriodForStandBy.setVisibility(View.VISIBLE);
		PapertrailLogger.log("enterStandby");
		cameraStandbyButton.setVisibility(View.GONE);
		cameraLiveButton.setVisibility(View.VISIBLE);
		cameraStopButton.setVisibility(View.GONE);
		switchCameraButton.setVisibility(View.VISIBLE);

		requestLivestream(sendNotification);

		standbyOverlay.setVisibility(View.VISIBLE);
		standbyStartTime = System.currentTimeMillis();
		standbyOverlay.post(standbyTicker);
		cameraLiveButton.setEnabled(false);
		new CountDownTimer(15000, 1000) {
			@Override public void onTick(long millisUntilFinished) {
				waitingPeriodForStandBy.setText(Long.toString(millisUntilFinished / 1000));
			}

			@Override public void onFinish() {
				waitingPeriodForStandBy.setVisibility(View.GONE);
				cameraLiveButton.setEnabled(true);
			}
		}.start();
	}

	/**
	 * Offline devices get a message; otherwise going live needs a yes in the dialog.
	 */
	@OnClick(R.id.camera_live_button) public void onCameraLiveButton() {
		if (!NetworkChecker.isAnyNetworkConnected(this)) {
			showMessageResId(R.string.golive_error_offline);
			return;
		}

		new AlertDialog.Builder(this)
				.setView(DialogHelper.Views.createDialogView(this, R.string.golive_title, R.string.golive_content))
				.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						goLive();
					}
				})
				.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				})
				.show();
	}

	/**
	 * Requests microphone and camera together. The result comes back through
	 * onRequestPermissionsResult to permissionHandler, which calls this callback; a denial does
	 * nothing.
	 */
	private void requestCameraPermissions() {
		List<String> needPermissions = new ArrayList<>();
		needPermissions.add(Manifest.permission.RECORD_AUDIO);
		needPermissions.add(Manifest.permission.CAMERA);
		permissionHandler.requestPermissions(this, needPermissions, RequestCode.MEDIAPICKERFRAGMENT_PHOTO_CAMERA, new PermissionCallback() {
			@Override public void onGranted() {
				showBandwidthDialog();
			}

			@Override public void onDenied() {

			}
		});
	}

	/**
	 * broadcasting is set before the publishing start is posted, so an early back press already
	 * asks for confirmation. If no create response has arrived by the time the posted runnable
	 * runs, publishing resets the encoder instead of streaming.
	 */
	private void goLive() {
		DebugLog.logEmpty();
		PapertrailLogger.log("goLive");
		broadcasting = true;
		cameraStandbyButton.setVisibility(View.GONE);
		cameraLiveButton.setVisibility(View.GONE);
		cameraStopButton.setVisibility(View.VISIBLE);
		glowingLiveIndicator.setVisibility(View.VISIBLE);
		liveIndicator.startBlinking();
		switchCameraButton.setVisibility(View.GONE);

		standbyOverlay.removeCallbacks(standbyTicker);
		standbyOverlay.setVisibility(View.GONE);

		handler.post(new Runnable() {
			@Override public void run() {
				startNanoStreamPublishing();
				startPresenceRecording();
			}
		});
		// Set right after posting and before the runnable runs, so the reported duration counts
		// from this call.
		broadcastStartTime = System.currentTimeMillis();

		testingConnectionStatus.setVisibility(View.VISIBLE);
		testingConnectionStatus2.setVisibility(View.VISIBLE);
	}

	/**
	 * The original layout params are captured on the first call, so toggling alternates between
	 * them and full-screen match-parent params. frontCamera tracks only the layout shown;
	 * switching the camera itself is a separate button.
	 */
	@OnClick(R.id.live_preview) public void flip() {
		frontCamera = !frontCamera;

		if (previewLayoutParams == null) {
			previewLayoutParams = (RelativeLayout.LayoutParams) cameraPreviewView.getLayoutParams();
		}

		RelativeLayout.LayoutParams flippedLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		cameraPreviewView.setLayoutParams(!frontCamera ? previewLayoutParams : flippedLayoutParams);
	}


	@OnClick(R.id.toggle_stream) public void toggleStreaming() {
	}

	/**
	 * Only flips the flag and the button colour.
	 */
	@OnClick(R.id.toggle_pubnub) public void togglePubnub(View button) {
		pubnubDebugVisible = !pubnubDebugVisible;
		button.setBackgroundColor(pubnubDebugVisible ? Color.rgb(80, 40, 40) : Color.rgb(80, 80, 80));
	}

	/**
	 * Each response is stored for publishing, and its id is passed to the presenter's onError.
	 */
	private void requestLivestream(boolean sendNotification) {
		DebugLog.logEmpty();
		subscribe(createLiveStreamService, new Action1<CreateLivestreamResponse>() {
			@Override public void call(CreateLivestreamResponse createLivestreamResponse) {
				onLivestreamCreated(createLivestreamResponse);
			}

			public void onLivestreamCreated(CreateLivestreamResponse livestreamResponse) {
				DebugLog.logEmpty();
				ArtistBroadcastActivity.this.livestreamResponse = livestreamResponse;
				liveStreamPresenter.onError(livestreamResponse.getId());
			}
		});
		// The subscription is made before the request is sent, so the handler is already in place
		// when the response is emitted.
		createLiveStreamService.update(new CreateLiveStreamRequest(false, sendNotification));
	}

	private static final String TEST_STREAM_URL = "rtmp://livestream1.broadcast.example:80/test-stream";

	/**
	 * Called from goLive's posted runnable and from onRestart.
	 */
	private void startNanoStreamPublishing() {
		DebugLog.logEmpty();
		DebugLog.logError(livestreamResponse);
		if (livestreamResponse == null) {
			nanoWrapper.reset();
		}
		else {
			nanoWrapper.startStream(livestreamResponse.getPublishingUrl(), livestreamResponse.getId());
		}
	}

	private void startPresenceRecording() {
		DebugLog.logEmpty();
		liveStreamPresenter.onHeartbeat();
	}

	/**
	 * On yes, stopBroadcasting runs first and copies the encoder's stream name into streamUrl; the
	 * post question follows, and the encoder is reset last.
	 */
	@OnClick(R.id.camera_stop_button) public void onStopCameraButton() {
		new AlertDialog.Builder(this)
				.setView(DialogHelper.Views.createDialogView(this, "Stop", "Do you want to stop broadcasting?"))
				.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						stopBroadcasting();
						askToPostStream();
						stopNanoStream();
					}
				})
				.setNegativeButton(R.string.no_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				})
				.show();
	}

	/**
	 * Presenter calls happen only while broadcasting, but the control reset runs on every call,
	 * including from onStop when the stream never went live. Clearing livestreamResponse means a
	 * later publishing start resets the encoder unless a new response arrives first.
	 */
	private void stopBroadcasting() {
		DebugLog.logEmpty();
		PapertrailLogger.log("stopBroadcasting");
		if (broadcasting) {
			liveStreamPresenter.onJoined();
			liveStreamPresenter.onClosed();
			broadcasting = false;
		}

		streamUrl = nanoWrapper.getStreamName();
		testingOverlay.setVisibility(View.GONE);
		connectionOverlay.setVisibility(View.GONE);
		cameraStandbyButton.setVisibility(View.VISIBLE);
		cameraLiveButton.setVisibility(View.GONE);
		cameraStopButton.setVisibility(View.GONE);
		glowingLiveIndicator.setVisibility(View.GONE);
		liveIndicator.stopBlinking();
		switchCameraButton.setVisibility(View.VISIBLE);
		livestreamResponse = null;

		testingConnectionStatus.setVisibility(View.GONE);
		testingConnectionStatus2.setVisibility(View.GONE);
	}

	/**
	 * Both answers send the update; only the posted flag differs.
	 */
	private void askToPostStream() {
		new AlertDialog.Builder(this)
				.setTitle("Live Streaming")
				.setMessage("Would you like to ask Northbeam to post this stream to the wall?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int which) {
								sendStreamUpdate(true);
							}
						}
				)
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int which) {
								sendStreamUpdate(false);
							}
						}
				)
				.show();
	}

	/**
	 * Duration is fixed when an answer is chosen, e.g. a start at 1000000 ms and an answer at
	 * 1125500 ms give 125 s. The API call runs on a new thread off the main thread; a failure is
	 * logged and reported to Crashlytics, and the user is not told.
	 */
	private void sendStreamUpdate(final boolean wasPosted) {
		final int duration = (int) ((System.currentTimeMillis() - broadcastStartTime) / 1000);
		new Thread() {
			@Override public void run() {
				try {
					discipleApi.updateLivestream(streamUrl, new UpdateLivestreamRequest(viewerPeak, duration, wasPosted));
				}
				catch (Exception e) {
					DebugLog.logObject(e);
					Crashlytics.logException(e);
				}
			}
		}.start();
	}

	/**
	 * onStop's stopBroadcasting has already cleared livestreamResponse, so publishing restarts
	 * here only if a create response arrived after that; otherwise the encoder is reset.
	 */
	@Override protected void onRestart() {
		DebugLog.logEmpty();
		super.onRestart();

		startNanoStreamPublishing();
	}

	@Override protected void onDestroy() {
		// Drops the stats loop and any pending posted work; standbyTicker is posted on the view,
		// not this handler, and is removed in onPause.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * These player and chat callbacks are required by the implemented interfaces and have no
	 * effect on this screen.
	 */
	@Override public void onChatHidden() {

	}

	@Override public void onPlaybackStarted() {

	}

	@Override public void onPlaybackEnded() {

	}

	/**
	 * Every permission result is forwarded to permissionHandler, which calls the
	 * PermissionCallback given in requestCameraPermissions.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		permissionHandler.handleMediaPermissionResult(null, this, requestCode, permissions, grantResults);
	}
}
