/*
 * Wraps the nanoStream encoder for one live broadcast: startStream builds fresh video, audio and
 * adaptive-bitrate settings from the stored bitrate, preview view and camera choice, then creates,
 * initialises and starts an encoder, while stopStream stops and releases it. Encoder events arrive
 * on a single listener, which republishes every event to eventSubject and turns connection events
 * into true/false updates on statusSubject and the connectivity tracker. Callers read these
 * through the observe methods, all delivered on the Android main thread. Setters must run before
 * startStream, since settings are only read there.
 */
package uk.co.valroro.livebroadcast;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.crashlytics.android.Crashlytics;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import net.lanvarel.nanoStream.streamer.AdaptiveBitrateControlSettings;
import net.lanvarel.nanoStream.streamer.AspectRatio;
import net.lanvarel.nanoStream.streamer.AudioSettings;
import net.lanvarel.nanoStream.streamer.NanostreamEvent;
import net.lanvarel.nanoStream.streamer.NanostreamEventListener;
import net.lanvarel.nanoStream.streamer.NanostreamException;
import net.lanvarel.nanoStream.streamer.NanostreamVideoSource;
import net.lanvarel.nanoStream.streamer.Resolution;
import net.lanvarel.nanoStream.streamer.Rotation;
import net.lanvarel.nanoStream.streamer.VideoSettings;
import net.lanvarel.nanoStream.streamer.nanoCamera;
import net.lanvarel.nanoStream.streamer.nanoStream;
import net.lanvarel.nanoStream.streamer.nanoStreamSettings;

import rx.Observable;
import rx.subjects.Subject;
import rx.android.schedulers.AndroidSchedulers;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.remotelog.PapertrailLogger;

public class LiveStreamer {

    /**
     * False by default, so the first stream uses the back camera; switchCamera flips it so a later
     * startStream keeps the chosen camera.
     */
    private boolean frontCamera;
    private SurfaceView previewView;
    /**
     * Video bitrate read by startStream, 256 * 1024 = 262144 by default.
     */
    private int bitrate = 256 * 1024;
    /**
     * Cap handed to the adaptive bitrate settings, 1024 * 1024 = 1048576 by default.
     */
    private int maxBitrate = 1024 * 1024;
    /**
     * BehaviorSubjects replay their latest value to each new subscriber, so a late observer sees
     * the last event or status at once.
     */
    private Subject<NanostreamEvent, NanostreamEvent> eventSubject = rx.subjects.BehaviorSubject.create();
    private Subject<Boolean, Boolean> statusSubject = rx.subjects.BehaviorSubject.create();

    private final LiveConnectivityTracker healthTimer = new LiveConnectivityTracker();
    private nanoStream streamer;
    /**
     * Every event is logged and republished before it is classified. Type 0 codes 0 and 2 or 3 map
     * to connected and disconnected, other codes change nothing. Type 2 counts as connected only
     * when param1 is non-zero and param3 exceeds 50000, e.g. param1 = 1 with param3 = 40000 gives
     * false.
     */
    private NanostreamEventListener eventListener = new NanostreamEventListener() {
        @Override
        public void onNanostreamEvent(NanostreamEvent streamerEvent) {
            DebugLog.logFive(streamerEvent.GetDescription(), streamerEvent.GetParam1(), streamerEvent.GetParam2(), streamerEvent.GetParam3(), streamerEvent.GetParam4());
            eventSubject.onNext(streamerEvent);
            PapertrailLogger.log("stream-stats=\"(oBitrate=" + streamerEvent.GetParam1() + " fillness=" + streamerEvent.GetParam2() + " vBitrate=" + streamerEvent.GetParam3() + " framerate=" + streamerEvent.GetParam4() + ")\"");

            if (streamerEvent.GetType() == 0) {
                switch (streamerEvent.GetCode()) {
                    case 0:
                        updateState(true);
                        break;
                    case 2:
                    case 3:
                        updateState(false);
                        break;
                }
            }

            // TODO: make constant
            if (streamerEvent.GetType() == 2) {
                boolean connected = streamerEvent.GetParam1() != 0 && streamerEvent.GetParam3() > 50000;
                healthTimer.setConnected(connected);
                // While stopped, type 2 events still update the tracker but publish no status.
                if (!stopped) {
                    updateState(connected);
                }
            }
        }
    };

    /**
     * Records each drop as a 1 in statsSink, which must have been injected first, then pushes the
     * status to subscribers.
     */
    private void updateState(boolean connected) {
        DebugLog.logError(connected);
        healthTimer.setConnected(connected);

        if (!connected) {
            statsSink.onNext(1L);
        }

        statusSubject.onNext(connected);
    }

    /**
     * Quick and slow channels differ only in the value passed to the tracker's createChannel: 4000
     * here, 15000 for the slow one.
     */
    public Observable<Boolean> observeQuickStatus() {
        return healthTimer.createChannel(4000).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> observeSlowStatus() {
        return healthTimer.createChannel(15000).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * throttleFirst passes the first event in each one-second window and drops the rest, e.g.
     * events at 0.0 s, 0.4 s and 1.2 s yield the first and the third.
     */
    public Observable<NanostreamEvent> observeEvents() {
        return eventSubject.throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
    }

    private nanoStreamSettings streamSettings;

    private boolean stopped;

    private VideoSettings videoSettings;

    private AdaptiveBitrateControlSettings abrSettings;

    RollingAverage statsSink;

    private Handler handler = new Handler();

    public void setPreviewView(SurfaceView v) {
        previewView = v;
    }

    public void setBitrate(int rate) {
        bitrate = rate;
    }

    public void setMaxBitrate(int rate) {
        maxBitrate = rate;
    }

    private String streamUrl;

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Synchronized so two concurrent starts cannot interleave the stop-and-build sequence. Any
     * previous encoder is stopped and released first. Failures in construction, init or start are
     * caught and only logged when url is non-empty, so no Exception reaches the caller.
     */
    public synchronized void startStream(String url, String streamName) {
        DebugLog.logTriple("", url, streamName);
        stopped = false;

        if (!TextUtils.isEmpty(url)) {
            PapertrailLogger.log("opening " + url + "/" + streamName);
        }
        streamUrl = url;
        this.streamName = streamName;

        stopStream();

        // Blocks the calling thread for 1000 ms; SystemClock.sleep ignores interrupts.
        SystemClock.sleep(1000);
        streamSettings = new nanoStreamSettings();
            /*
             * Config
             */
        streamSettings.setStreamUrl(url);
        streamSettings.setStreamName(streamName);


        videoSettings = new VideoSettings();
        videoSettings.setResolution(new Resolution(640, 480));
        videoSettings.setAspectRatio(AspectRatio.RATIO_KEEP_INPUT);
        videoSettings.setBitrate(bitrate);
        videoSettings.setFrameRate(15);
        streamSettings.setVideoSettings(videoSettings);

        AudioSettings audioSettings = new AudioSettings();
        audioSettings.setBitrate(44100);
        audioSettings.setChannels(1);
        streamSettings.setAudioSettings(audioSettings);

        abrSettings = new AdaptiveBitrateControlSettings(AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.FRAME_DROP, 50000, 2000000, 50, 5);
        streamSettings.setAbcSettings(abrSettings);
        // Applied after the constructor so the stored maxBitrate sets the maximum.
        abrSettings.SetMaximumBitrate(maxBitrate);
        String license = "YOUR_NANOSTREAM_LICENSE_KEY";
        streamSettings.setLicense(license);

        // Without a preview view the stream is configured with no preview holder.
        if (previewView != null) streamSettings.setPreviewHolder(previewView.getHolder());

        streamSettings.setAuthUser("");
        streamSettings.setAuthPassword("");
        videoSettings.setKeyFrameInterval(60);

        streamSettings.setEventListener(eventListener);

        videoSettings.setVideoSourceType(frontCamera ? nanoStream.VideoSourceType.INTERNAL_FRONT : nanoStream.VideoSourceType.INTERNAL_BACK);
        videoSettings.setKeyFrameInterval(60);
        try {
            streamer = new nanoStream(streamSettings);

            // Rotations are set on the new encoder before init, and only for the front camera.
            if (frontCamera) {
                streamer.setPreviewRotation(Rotation.ROTATION_0);
                streamer.setStreamRotation(Rotation.ROTATION_0);
            }

            streamer.init();

            DebugLog.logErrorInt(streamSettings.getVideoSettings().getBitrate());


            streamer.start();
            // Registered after start; the callback ignores every frame.
            streamer.addVideoFrameCallback(new NanostreamVideoSource.VideoFrameCallback() {
                @Override
                public void onVideoFrame(ByteBuffer byteBuffer, int i, long l) {

                }
            });
        } catch (Exception ex) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    DebugLog.logObject(ex);
                    PapertrailLogger.log(ex.getMessage());
                    ex.printStackTrace();
                }
            }
            catch (Exception ignored) {

            }
        }
    }

    /**
     * Stops the encoder only if it is running, but always attempts release; failures of either are
     * printed and sent to Crashlytics, not rethrown. Clearing streamer makes a second call do
     * nothing beyond setting stopped.
     */
    public void stopStream() {
        DebugLog.logEmpty();
        stopped = true;
        if (streamer != null) {
            if (streamer.hasState(nanoStream.EncoderState.RUNNING)) {
                try {
                    DebugLog.logTag("stopping...");
                    streamer.stop();
                    DebugLog.logTag("stopped");
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            try {
                DebugLog.logTag("releasing...");
                streamer.release();
                DebugLog.logTag("released");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            streamer = null;
        }
        DebugLog.logTag("done");
    }

    /**
     * Requires a started stream, since streamer is dereferenced without a null check. frontCamera
     * flips before rotateCamera, so it changes even if the rotation throws.
     */
    public void switchCamera() {
        if (streamer.isOnTheFlyCameraSwitchingAllowed()) {
            frontCamera = !frontCamera;
            try {
                streamer.rotateCamera();
            }
            catch (NanostreamException | nanoCamera.CameraAlreadyInUseException ex) {
                DebugLog.countCalls("NanoStream exception: " + ex.getMessage());
            }
        } else {
            DebugLog.logTag("This device does not support on the fly camera swithing");
        }
    }

    /**
     * Restarts with an empty URL and name, which replaces the stored streamUrl and streamName and
     * skips the open log.
     */
    public void reset() {
        DebugLog.logEmpty();
        startStream("", "");
    }

    private String streamName;

    public String getStreamName() {
        return streamName;
    }
}
