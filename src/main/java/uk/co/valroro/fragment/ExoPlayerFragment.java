/*
 * The fragment shares three pieces of state: streamUrl is the last address the host gave, player
 * is the live VideoPlayer or null, and playing turns true once the player first reports
 * STATE_READY. Every path that starts playback goes through startPlayer, and every path that stops
 * it goes through stopPlayer, which keeps the listener's started and ended calls paired. The
 * injected services are read in onCreateView, so injection in onCreate must come first. Pausing
 * releases the player but keeps streamUrl, so a later reportPost with the same url or a blockUser
 * call starts playback again.
 */
package uk.co.valroro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import uk.co.valroro.activity.ArtistBroadcastActivity;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.callbacks.PostActions;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.User;
import uk.co.valroro.player.HlsSource;
import uk.co.valroro.player.HlsSourceOptions;
import uk.co.valroro.player.VideoPlayer;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.view.Expandable;

/**
 * The live stream player of the live screen. The host drives it through {@link PostActions}: a
 * stream's address starts playback ({@link #reportPost}), a stopped stream shows that it is
 * waiting ({@link #refreshPost}), no stream or an offline one stops the player
 * ({@link #dismissMenu}, {@link #deletePost}), a live or standby state shows the player to a
 * subscriber ({@link #blockUser}) and asks a non-subscriber for access ({@link #hideMenu}). The
 * host hears of playback through {@link PlayerListener}. Artists get a button to go live.
 */
public class ExoPlayerFragment extends Fragment implements PostActions, Expandable {

    /**
     * Told what the player does; every method has an empty default.
     */
    public interface PlayerListener {
        default void onPlaybackStarted() {
        }

        default void onPlaybackEnded() {
        }

        /** The stream started playing. */
        default void onStreamStarted() {
        }

        /** A user without access to the stream tried to watch it. */
        default void onAccessRequested() {
        }
    }

    /**
     * These are filled by the application component in onCreate and are null before then.
     */
    @Inject AppAnalytics analytics;
    @Inject UserHelper userHelper;
    @Inject SubscriptionStatusManager subscriptionManager;
    @Inject ConfigurationServiceUncached configService;

    SurfaceView mSurface;
    AspectRatioFrameLayout mVideoFrame;
    TextView mStreamInfo;
    TextView mMediaPlayerInfo;
    TextView mPlayerDebugText;
    LinearLayout mDebugBlock;
    Spinner mLogLevelSpinner;
    CheckBox mPlayerDebugCheckbox;
    View mBufferingProgress;
    TextView mPremiumLabel;
    View mMediaPlayerInfoOverlay;
    View mStreamingInfoOverlay;
    View goLiveOverlay;

    /**
     * streamUrl survives stopPlayer; only dismissMenu clears it.
     */
    private Unbinder unbinder;
    private VideoPlayer player;
    private String streamUrl;
    /**
     * playing is true only between the first STATE_READY and the next stopPlayer. isExpanded
     * reports it.
     */
    private boolean playing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads configService and userHelper.
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exoplayer, container, false);
        unbinder = ButterKnife.bind(this, view);
        mDebugBlock.setVisibility(View.GONE);
        // The premium label shows only when a configuration has been loaded and it asks for
        // premium; without a configuration the label is hidden.
        mPremiumLabel.setVisibility(configService.getLatestConfiguration() != null
                && configService.getLatestConfiguration().getLivestreamPremiumRequired() ? View.VISIBLE : View.GONE);
        User user = userHelper.getLatestUser();
        goLiveOverlay.setVisibility(user != null && user.canEnterArtistMainScreen() ? View.VISIBLE : View.GONE);
        showInfo(R.string.livestream_status_no_stream);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always releases the player and fires onPlaybackEnded if it was
        // playing.
        stopPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public View getPlayerView() {
        return mVideoFrame;
    }

    void onClickGoLive() {
        startActivity(new Intent(getActivity(), ArtistBroadcastActivity.class));
    }

    /** Plays the stream at the url. */
    @Override
    public void reportPost(String url, String streamId) {
        // The same url is skipped only while a player exists. After onPause has released the
        // player, a repeat of the same url starts it again.
        if (url == null || (url.equals(streamUrl) && player != null)) {
            return;
        }
        streamUrl = url;
        startPlayer();
    }

    /** The stream stopped; the player waits for it to come back. */
    @Override
    public void refreshPost() {
        stopPlayer();
        showInfo(R.string.livestream_status_server_or_artist_issue_retrying);
    }

    /** Nothing to play. */
    @Override
    public void dismissMenu() {
        stopPlayer();
        streamUrl = null;
        showInfo(R.string.livestream_status_no_stream);
    }

    /** The stream is off. */
    @Override
    public void deletePost() {
        dismissMenu();
    }

    /** A subscriber's player for a live or standby stream. */
    @Override
    public void blockUser() {
        // mVideoFrame is null before the view exists, so the check keeps this call usable at any
        // time.
        if (mVideoFrame != null) {
            mVideoFrame.setVisibility(View.VISIBLE);
        }
        // With a url but no player, playback starts. With a running player that is not yet ready,
        // or with no url at all, the buffering text is shown.
        if (streamUrl != null && player == null) {
            startPlayer();
        } else if (!playing) {
            showInfo(R.string.livestream_status_buffering);
        }
    }

    /** A stream the user may not watch without a subscription. */
    @Override
    public void hideMenu() {
        stopPlayer();
        showInfo(R.string.livestream_status_subscribers_only);
        PlayerListener listener = listener();
        if (listener != null) {
            listener.onAccessRequested();
        }
    }

    @Override
    public boolean isExpanded() {
        // The player counts as expanded exactly while a stream is playing; it never reports itself
        // collapsed.
        return playing;
    }

    @Override
    public boolean isCollapsed() {
        return false;
    }

    private void startPlayer() {
        // Any earlier player is released first, so only one exists at a time and a playing one
        // reports onPlaybackEnded.
        stopPlayer();
        // Without a surface view there is nothing to draw on, so no player is made; streamUrl is
        // still kept for a later start.
        if (mSurface == null) {
            return;
        }
        showInfo(R.string.livestream_status_buffering);
        mBufferingProgress.setVisibility(View.VISIBLE);
        mVideoFrame.setVisibility(View.VISIBLE);
        player = new VideoPlayer(new HlsSource(getActivity(), "User-Agent", streamUrl, new HlsSourceOptions()), false);
        player.setListener(new VideoPlayer.Listener() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                // The !playing check makes the started callbacks fire once per player, even though
                // STATE_READY can be reported again after buffering.
                if (playbackState == ExoPlayer.STATE_READY && !playing) {
                    playing = true;
                    hideInfo();
                    PlayerListener listener = listener();
                    if (listener != null) {
                        listener.onPlaybackStarted();
                        listener.onStreamStarted();
                    }
                } else if (playbackState == ExoPlayer.STATE_ENDED) {
                    // A finished stream releases the player but keeps streamUrl, so the host can
                    // start the same url again.
                    stopPlayer();
                    showInfo(R.string.livestream_status_no_stream);
                }
            }

            @Override
            public void onError(Exception e) {
                // On any playback error the player is released and the retrying message is shown;
                // nothing here restarts it.
                stopPlayer();
                showInfo(R.string.livestream_status_server_or_artist_issue_retrying);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // The ratio is width times the pixel aspect over height, for example 1280 × 1.0 /
                // 720 ≈ 1.78. A height of 0 gives 1 rather than a division by zero.
                mVideoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
            }
        });
        SurfaceHolder holder = mSurface.getHolder();
        // The surface is attached only if it already exists and is valid; otherwise the player is
        // prepared without one.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            player.setSurface(holder.getSurface());
        }
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void stopPlayer() {
        // playing is read before it is cleared, so onPlaybackEnded fires only when a stream was
        // actually playing and not for a player still buffering.
        boolean wasPlaying = playing;
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (mBufferingProgress != null) {
            mBufferingProgress.setVisibility(View.GONE);
        }
        PlayerListener listener = listener();
        if (wasPlaying && listener != null) {
            listener.onPlaybackEnded();
        }
    }

    /**
     * Does nothing before the view exists or after it is torn down.
     */
    private void showInfo(int textId) {
        if (mMediaPlayerInfo != null) {
            mMediaPlayerInfo.setText(textId);
            mMediaPlayerInfoOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void hideInfo() {
        if (mMediaPlayerInfoOverlay != null) {
            mMediaPlayerInfoOverlay.setVisibility(View.GONE);
            mBufferingProgress.setVisibility(View.GONE);
        }
    }

    private PlayerListener listener() {
        // The host activity is the listener only if it implements PlayerListener; when detached or
        // not implementing it, the result is null and callbacks are skipped.
        return getActivity() instanceof PlayerListener ? (PlayerListener) getActivity() : null;
    }
}
