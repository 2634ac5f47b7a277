/*
 * Runs a two-stage network test before a live broadcast and shows the graded result in the dialog.
 * startPretest runs from onCreateView and the retest button. It measures bandwidth with
 * StreamBandwidthTester and, once more than nine packets arrive, either reports POOR or calls
 * startTestStream. startTestStream subscribes to streamer events and, three seconds later,
 * publishes a test stream while a one-second ticker advances the bar. onStreamEvent tallies
 * samples and failures and can end early on a good average, and finishWithResult grades the rest.
 * The handler, subscription and counters are shared state that resetTest clears.
 */
package uk.co.valroro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lanvarel.nanoStream.streamer.NanostreamEvent;

import rx.Subscription;

import uk.co.valroro.activity.ArtistBroadcastActivity;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.livebroadcast.LiveStreamer;
import uk.co.valroro.livebroadcast.RollingAverage;
import uk.co.valroro.livebroadcast.StreamBandwidthTester;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.remotelog.PapertrailLogger;

public class BandwidthDialogFragment extends DialogFragment {

  @BindView(R.id.bandwidth_progress) ProgressBar bandwidthProgress;
  @BindView(R.id.testing_connection_status) TextView testingConnectionStatus;
  @BindView(R.id.testing_connection_status2) TextView testingConnectionStatus2;
  @BindView(R.id.cancel_button) Button cancelButton;
  @BindView(R.id.retest_button) Button retestButton;
  /**
   * Uses the looper of the thread that builds the fragment. Every delayed step (stream start,
   * progress ticks, dismissal) goes through it, so onDestroy can drop them all in one call.
   */
  private Handler handler = new Handler();

  /**
   * Injected by the app component in both constructors. The same streamer publishes every test
   * stream.
   */
  LiveStreamer streamer;
  RollingAverage bandwidthSampler;

  DialogInterface.OnClickListener clickListener;
  /**
   * Mean of per-event rates in param1 / 1024 units, recomputed on each type 2 event.
   */
  private long averageBitrate;
  /**
   * Counts seconds since publishing started. finishWithResult runs once it passes 5.
   */
  private int progressTicks;
  private long totalBitrate;
  private int sampleCount;
  private Runnable progressRunnable;
  /**
   * Counts type 0 events with code 2 or 3. Any non-zero value rules out GOOD and AVERAGE.
   */
  private int failureCount;
  /**
   * Null until startTestStream first runs, which is why onPause checks it.
   */
  private Subscription subscription;

  /**
   * Framework re-creation uses this constructor, which leaves clickListener null.
   */
  public BandwidthDialogFragment() {
    super();
    DiscipleApplication.getAppComponent().inject(this);
  }

  @SuppressLint("ValidFragment")
  public BandwidthDialogFragment(DialogInterface.OnClickListener clickListener) {
    this.clickListener = clickListener;
    // A retained instance keeps the injected streamer and listener across configuration changes;
    // only this constructor sets the listener.
    setRetainInstance(true);
    DiscipleApplication.getAppComponent().inject(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    dialog.setTitle("Testing network connection");
    return dialog;
  }

  @Override public void onResume() {
    super.onResume();
    final Dialog dialog = getDialog();
    FragmentActivity activity = getActivity();
    if (dialog != null) {
      int width = ImageVersions.getDisplayWidth(activity, true);
      // Re-applied on each resume so the dialog is half of getDisplayWidth wide and only as tall
      // as its content.
      dialog.getWindow().setLayout(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Stops stream events from reaching the counters while paused. The null check covers a pause
    // before any test stream.
    if (subscription != null) subscription.unsubscribe();
  }

  private void startPretest() {
    PapertrailLogger.log("Starting pretest");
    testingConnectionStatus.setText("");
    testingConnectionStatus2.setText("Please wait.");
    // The buttons stay hidden during a run and come back only through showFailure.
    retestButton.setVisibility(View.GONE);
    cancelButton.setVisibility(View.GONE);
    final StreamBandwidthTester tester = new StreamBandwidthTester("livestream1.broadcast.example", 80);

    tester.setProgressListener(new rx.functions.Action3<Long, Integer, Long>() {
      @Override public void call(Long elapsedTime, Integer numPacketsReceived, Long bitrate) {
        DebugLog.logPair(numPacketsReceived, bitrate);
        // The decision waits for at least 10 packets. For example, bitrate 100 gives POOR with the
        // retry buttons, while 200 starts the test stream. The tester is cancelled in both
        // branches.
        if (numPacketsReceived > 9) {
          if (bitrate < 128) {
            PapertrailLogger.log("pretest failed: " + bitrate );
            tester.cancel();
            showQuality(ArtistBroadcastActivity.ConnectionQuality.POOR);
            showFailure();
          } else {
            PapertrailLogger.log("pretest succeeded: " + bitrate);
            tester.cancel();
            startTestStream();
          }
        }
      }
    });

    tester.startTest(384);
  }

  private void startTestStream() {
    PapertrailLogger.log("startTestStream");
    // Clears the sampler so readings from an earlier run do not carry over.
    bandwidthSampler.reset();

    streamer.setBitrate(384 * 1024);
    streamer.setMaxBitrate(1024 * 1024);

    // Zeroes the counters for a new run. resetTest clears the first two again but not
    // failureCount, so this is where failureCount is reset.
    sampleCount = 0;
    totalBitrate = 0;
    failureCount = 0;

    // Subscribing before publishing lets the first stream events reach onStreamEvent.
    subscription = streamer.observeEvents()
        .subscribe( new rx.functions.Action1<NanostreamEvent>() {
          @Override public void call(NanostreamEvent event) {
            onStreamEvent(event);
          }
        });

    handler.postDelayed(new Runnable() {
      @Override public void run() {

        publishAndTrackProgress();
      }
    }, 3000);

  }

  private void publishAndTrackProgress() {
    // The current millis are appended so each run publishes under a new stream name.
    streamer.startStream("rtmp://livestream1.broadcast.example:80/test-stream", "android" + System.currentTimeMillis() );
    progressRunnable = new Runnable() {
      @Override public void run() {
        progressTicks++;

        bandwidthProgress.setProgress(progressTicks);

        // Ticks 1 to 5 reschedule themselves. Tick 6, about six seconds after publishing, calls
        // finishWithResult unless resetTest has already removed the runnable.
        if (progressTicks > 5) {
          finishWithResult();

        } else {
          handler.postDelayed(this, 1000);
        }

      }

    };

    handler.postDelayed(progressRunnable, 1000);
  }


  private void onStreamEvent(NanostreamEvent event) {
    DebugLog.logTag(event.GetDescription());
    // Only type 2 events count as samples for averageBitrate.
    if (event.GetType() == 0) {
      // Among type 0 events only codes 2 and 3 count as failures. Other codes are ignored.
      switch (event.GetCode()) {
        case 2:
        case 3:
          failureCount++;
          break;
      }

    }

    // only type 2 events carry the bitrate and buffer fill level
    if (event.GetType() != 2) {
      return;
    }
    sampleCount++;
    // Integer division, so a param1 of 600000 gives 585.
    long kiloBytesPerSecond = event.GetParam1() / 1024;
    long fillness = event.GetParam2();
    DebugLog.logError(fillness);
    if (fillness > 100) {
      DebugLog.logTag("fillness > 100");
      completeEarly();
      finishWithResult();
    }

    totalBitrate += kiloBytesPerSecond;
    // For example, samples of 300, 250 and 280 total 830, giving an average of 276.
    averageBitrate = (sampleCount == 0 ? 0 : totalBitrate / sampleCount);
    // Zero readings still count toward sampleCount and the average, but they are not fed to the
    // sampler.
    if (kiloBytesPerSecond != 0) {
      bandwidthSampler.onNext(kiloBytesPerSecond);
    }
    DebugLog.logPair(sampleCount, averageBitrate / 1024);
    // An early GOOD needs five samples, no failures and an average above 256, as with five
    // readings of 300. Otherwise the tenth sample forces finishWithResult.
    if (sampleCount >= 5 && failureCount == 0 && averageBitrate > 256) {
      completeEarly();
      showQuality(ArtistBroadcastActivity.ConnectionQuality.GOOD);
      resetTest();
      dismissAfterDelay();

    } else if (sampleCount >= 10) {
      finishWithResult();
    }

  }

  private void dismissAfterDelay() {
    // The 500 ms delay leaves the quality text on screen briefly before the dialog closes.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        dismiss();
      }
    }, 500);
  }

  private void showQuality(ArtistBroadcastActivity.ConnectionQuality quality) {
    ArtistBroadcastActivity.showConnectionQuality(true, quality, testingConnectionStatus, testingConnectionStatus2);
  }

  private void finishWithResult() {
    DebugLog.logEmpty();
    // With no failures, an average of 200 grades AVERAGE and closes the dialog. An average of 100,
    // or any failure, grades POOR and shows the retry and cancel buttons.
    if (failureCount == 0 && averageBitrate > 128) {
      showQuality(ArtistBroadcastActivity.ConnectionQuality.AVERAGE);
      resetTest();
      dismissAfterDelay();
    } else {
      showQuality(ArtistBroadcastActivity.ConnectionQuality.POOR);
      resetTest();
      showFailure();
    }

  }

  private void showFailure() {
    PapertrailLogger.log("Connection Test Failed");
    retestButton.setVisibility(View.VISIBLE);
    cancelButton.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.cancel_button) public void onClickCancel() {
    PapertrailLogger.log("onClickCancel");
    dismiss();
    // Cancel closes the host activity as well as the dialog.
    getActivity().finish();

  }

  @OnClick(R.id.retest_button) public void onClickRetest() {
    PapertrailLogger.log("onClickRetest");
    startPretest();
  }

  private void completeEarly() {
    PapertrailLogger.log("completeTestEarly");
    // 10 is the bar's maximum set in onCreateView, so the bar shows full.
    bandwidthProgress.setProgress(10);
  }

  private void resetTest() {
    DebugLog.logEmpty();

    progressTicks = 0;
    totalBitrate = 0;
    sampleCount = 0;
    // Removing the ticker stops the timer from calling finishWithResult again.
    handler.removeCallbacks(progressRunnable);
    // Needs subscription to be set. resetTest is reached only from event or ticker paths, which
    // start in startTestStream.
    subscription.unsubscribe();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so layout params from the layout root are not applied.
    View view = inflater.inflate(R.layout.dialog_artist_bandwidth, null);
    ButterKnife.bind(this, view);
    bandwidthProgress.setMax(10);
    // Runs only after ButterKnife has bound the views that startPretest writes to.
    startPretest();
    return view;
  }



  @Override public void onDestroyView() {
    // For a retained instance, clearing the dismiss message keeps the dialog's teardown on a
    // configuration change from counting as a dismissal.
    if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
    super.onDestroyView();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // A null token removes every pending stream start, tick and dismissal.
    handler.removeCallbacksAndMessages(null);
    ((ArtistBroadcastActivity)getActivity()).setBroadcastingFlag(false);


  }
}
