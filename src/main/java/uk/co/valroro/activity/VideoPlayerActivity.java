/*
 * Full-screen player for a video with an optional ad. The static starters pack the video id, ad
 * flag, post id, like state and call-to-action flag into extras, which onCreate reads before
 * attaching an ExoPlayerVODFragment and hiding the system bars. onResume subscribes to the URL
 * services, releases the shared player and then fetches the URL. When hasAd is set, the video URL
 * result starts the ad request, and the ad result starts playback with both sources; otherwise
 * playback starts straight from the video URL. playerListener reports start, pause and finish to
 * playbackTracker, using the ad id while the ad plays.
 */
package uk.co.valroro.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.URLUtil;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.api.response.VideoAdResponse;
import uk.co.valroro.api.service.VideoAdUrlService;
import uk.co.valroro.api.service.VideoUrlService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.fragment.ExoPlayerVODFragment;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.media.MediaPlayerHolder;

public class VideoPlayerActivity extends BaseActivity {

    VideoUrlService videoUrlService;
    VideoAdUrlService videoAdUrlService;
    PostAnalytics playbackTracker;
    private long videoId;
    private String videoUrl;
    private long videoAdId;
    private String videoAdUrl;
    private boolean hasAd;
    private Long postId;
    private ExoPlayerVODFragment playerFragment;
    private Boolean callToActionEnabled;
    private Boolean liked = true;

    private URLUtil urlUtil = new URLUtil();
    private Handler handler = new Handler();

    public static void startVideo(Context appCont, long videoIdParam, boolean hasAdParam) {
        // Defaults are a post id of -1, not liked and no call to action.
        startVideoWithOptions(appCont, videoIdParam, hasAdParam, -1, false, false);
    }

    public static void startVideoWithOptions(Context appCont, long videoIdParam, boolean hasAdParam,
                                             long postId, boolean isLiked, boolean isCallToActionEnabled) {

        Bundle extras = new Bundle();
        // These keys must match the ones read in onCreate.
        extras.putLong("id", videoIdParam);
        extras.putBoolean("hasAd", hasAdParam);
        extras.putLong("postId", postId);
        extras.putBoolean("call_to_action_enabled", isCallToActionEnabled);
        extras.putBoolean("liked", isLiked);

        launchVideoActivity(appCont, extras);
    }

    /**
     * Accepts a ready-made bundle, so a caller can include a "videoUrl" extra and skip the URL
     * request.
     */
    public static void launchVideoActivity(Context context, Bundle extras) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DiscipleApplication.getAppComponent().inject(this);

        setContentView(R.layout.section_videoplayer);

        Intent intent = this.getIntent();

        // videoUrl is only set when the extra is present; fetchVideoUrl then plays it without a
        // network request.
        if (intent.hasExtra("videoUrl")) {
            videoUrl = intent.getStringExtra("videoUrl");

            DebugLog.logTag(videoUrl);
        }

        // Missing values become -1 for the ids and false for the flags.
        videoId = intent.getLongExtra("id", -1);

        hasAd = intent.getBooleanExtra("hasAd", false);
        postId = intent.getLongExtra("postId", -1);
        callToActionEnabled = intent.getBooleanExtra("call_to_action_enabled", false);
        // liked keeps its field default of true unless the intent carries the extra.
        if (intent.hasExtra("liked")) {
            liked = intent.getBooleanExtra("liked", false);
        }

        // Must follow the extra reads, because the fragment is built from callToActionEnabled,
        // postId and liked, and must precede onResume, which uses playerFragment.
        attachPlayerFragment();
        hideSystemUi();
    }

    @Override
    protected void onResume() {
        super.onResume();

        subscribe(videoUrlService.asObservable(), new Action1<String>() {
            @Override
            public void call(String videoUrlResponse) {
                videoUrl = videoUrlResponse;
                DebugLog.logTag("videoUrl: " + videoUrl);
                // With an ad, playback waits for the ad response, which calls setVideoSources with
                // both URLs.
                if (hasAd) {
                    videoAdUrlService.update(videoId);
                } else {
                    setVideoSources();
                }
            }
        });

        subscribe(videoUrlService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError error) {
                // A failed URL request is only logged here.
                DebugLog.countCalls("Error trying to play video " + error.getMessage());
            }
        });

        subscribe(videoAdUrlService.asObservable(), new Action1<VideoAdResponse>() {
            @Override
            public void call(VideoAdResponse videoAdResponse) {
                videoAdId = videoAdResponse.getVideoAd().getId();
                videoAdUrl = videoAdResponse.getVideoAd().getPresignedPlaylistUrl();
                DebugLog.logTag("videoAdUrl: " + videoAdUrl);
                setVideoSources();
            }
        });

        MediaPlayerHolder.releasePlayer();

        // Subscriptions are in place before this call, so a result from the URL request is not
        // missed.
        fetchVideoUrl();

    }


    private void fetchVideoUrl() {
        if (videoUrl != null) {
            setVideoSources();
        } else {
            videoUrlService.update(videoId);
            // Shows buffering while the URL request is pending.
            playerFragment.showOverlayState(ExoPlayerVODFragment.PlayerOverlayState.buffering);
        }
    }


    private void attachPlayerFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The flag value is 10 without the call to action and 42 with it.
        playerFragment = ExoPlayerVODFragment.newInstance(
                R.layout.fragment_exoplayer_vod,
                (callToActionEnabled ? 32 : 0) | 0xa,
                ExoPlayerVODFragment.ScaleMode.fit,
                null,
                postId,
                liked);
        playerFragment.setPlaybackListener(playerListener);
        // The fragment is tagged with its class name.
        transaction.replace(R.id.container, playerFragment, playerFragment.getClass().getName());
        transaction.commit();
    }

    private void setVideoSources() {
        // A missing URL is passed on as a null Uri; with no ad, the ad Uri is null.
        Uri videoUrlUri = videoUrl != null ? Uri.parse(videoUrl) : null;
        Uri videoUrlAdUri = videoAdUrl != null ? Uri.parse(videoAdUrl) : null;
        playerFragment.playVideo(videoUrlUri, videoUrlAdUri);
    }

    private ExoPlayerVODFragment.PlaybackListener playerListener = new ExoPlayerVODFragment.PlaybackListener() {
        @Override
        public void onPlayingChanged(boolean isAd) {
            // For the ad, the played id is videoAdId and the content id stays videoId.
            playbackTracker.trackVideoPlayStart(postId, isAd ? videoAdId : videoId, videoId, isAd);
        }

        @Override
        public void onPausedAt(boolean isAd, long videoPositionMs) {
            // Milliseconds are converted to whole seconds by integer division: 12,345 ms becomes
            // 12.
            playbackTracker.trackVideoPlayAbort(postId, isAd ? videoAdId : videoId, videoId, isAd, videoPositionMs / 1000);
        }

        @Override
        public void onCompleted(boolean isAd) {
            playbackTracker.trackVideoPlayFinish(postId, isAd ? videoAdId : videoId, videoId, isAd);
        }
    };

    private void hideSystemUi() {
        int uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Sticky immersive mode lets the bars appear briefly on a swipe and then hide again.
        getWindow().getDecorView().setSystemUiVisibility(uiFlag);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the flags only when the window regains focus, since the bars can come back
        // while another window has focus.
        if (hasFocus) {
            int uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiFlag);
        }
    }
}
