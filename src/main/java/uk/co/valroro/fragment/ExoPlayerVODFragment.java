/*
 * Plays an on-demand video, optionally preceded by an ad, and surrounds it with like, comment and
 * share controls for the post it belongs to. Playback always goes through preparePlayer and
 * releasePlayer. Lifecycle callbacks, the texture listener, audio-capability changes, scheduled
 * retries and playVideo all call them, and needsPrepare decides whether a new prepare happens.
 * Player events drive the overlay through showOverlayState, switch from the ad to the main video,
 * and post retries on a Handler. Like and share clicks only send requests to services; the results
 * arrive through subscriptions made in onResume, which also loads the post so its like state and
 * share options can be shown.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.chunk.Format;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.api.AssetType;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.api.request.ShareLinkRequest;
import uk.co.valroro.api.response.CreateLikeResponse;
import uk.co.valroro.api.response.PostShareLinkResponse;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.PostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.dialog.EmailConfirmationDialog;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.AppPreferences;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PostShareHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.User;
import uk.co.valroro.player.HlsSource;
import uk.co.valroro.player.HlsSourceOptions;
import uk.co.valroro.player.Mp4Source;
import uk.co.valroro.player.PlayerException;
import uk.co.valroro.player.SourceTypeDetector;
import uk.co.valroro.player.VideoPlayer;
import uk.co.valroro.view.Expandable;
import uk.co.valroro.view.ScalingTextureView;

/**
 * Expects the arguments built by newInstance: onCreateView passes playerMode to ScaleMode.valueOf,
 * which fails if it is missing. Implements Expandable by reporting the player's playback state and
 * error flag.
 */
public class ExoPlayerVODFragment extends BaseFragment implements Expandable {
    private static final String TAG = "ExoPlayerVODFragment";
    private VideoPlayer player;
    private Uri adUri;
    private Uri mainUri;
    private AudioCapabilities audioCapabilities;
    /**
     * Tracks whether audioManager is registered, so requestAudioFocus and abandonAudioFocus each
     * act at most once per resume and pause.
     */
    private boolean audioRegistered = false;
    private String userAgent = "User-Agent";

    /**
     * Gate for preparePlayer. It starts true in onCreate, is set again by releasePlayer, playVideo
     * and reloadRunnable, and is cleared once a prepare has run, so repeated surface or resume
     * callbacks don't prepare twice.
     */
    private boolean needsPrepare;
    /**
     * Set by every player error and read only by isExpanded.
     */
    private boolean hasError = false;
    private boolean shouldLoop;

    /**
     * The URI now playing. It holds adUri while the ad plays and is switched to mainUri when the
     * ad ends; it is compared with adUri by reference.
     */
    private Uri currentUri;
    /**
     * Bitmask read from the arguments and tested with hasFlag. Besides the bits listed at
     * applyFlags, bit 4 rewinds the main video to 0 when it ends, and bit 32 shows the post
     * options overlay instead of finishing the activity.
     */
    private int flags = 0;
    /**
     * Counts the retries scheduled by scheduleRetry; once it reaches 5, later errors only show the
     * error overlay.
     */
    private int retryCount;

    /**
     * True from a like click until a like or unlike callback in onResume answers, so taps in
     * between are ignored.
     */
    private boolean likeInProgress;

    private SourceTypeDetector.SourceType sourceType;
    private PlaybackListener playbackListener;
    private AudioCapabilitiesReceiver audioManager;
    /**
     * Last state seen in onStateChanged; onDestroy uses it to skip reporting a pause position once
     * the video has ended.
     */
    private int lastPlayerState = ExoPlayer.STATE_IDLE;
    /**
     * Position in ms to seek to on the next prepare. preparePlayer seeks only when it is above 0
     * and then sets it to 0, so both -1 and 0 mean start from the beginning.
     */
    private long resumePosition = -1;
    private MediaController mediaController;
    /**
     * Surface this fragment built over the TextureView's SurfaceTexture. The fragment releases it
     * when preparePlayer replaces it or in onDestroy; surfaces from the SurfaceView holder are
     * never stored here.
     */
    private Surface textureSurface;
    private Activity activity;

    /**
     * Set by the share click listeners before the share link request. The response handler in
     * onResume reads it to choose the Facebook dialog, the tweet composer or the general share.
     */
    private ShareTarget shareTarget;
    private Post post;
    /**
     * Post id read from the arguments. A value of -1 skips loading the post in onResume, and any
     * negative value makes updateLikeButton do nothing.
     */
    private long postId;

    private enum ShareTarget {
        FACEBOOK, TWITTER, ALL
    }

    @Inject NavigationHelper appSettings;
    @Inject CreateLikeService createLikeService;
    @Inject DeleteLikeService deleteLikeService;
    @Inject ShareLinkService shareLinkService;
    @Inject PostService postService;
    @Inject UserHelper userManager;

    @Inject UiSectionManager uiSectionManager;

    @Inject AppAnalytics analyticsLogger;
    @Inject TaplyticsTracker analyticsTracker;

    @BindView(R.id.like_btn_img) ImageView likeButtonImg;
    @BindView(R.id.like_progress) ProgressBar likeProgress;
    @BindView(R.id.root) ViewGroup rootView;

    @BindView(R.id.post_video_options) View postVideoOptionsLayout;
    @BindView(R.id.post_video_options_bottom) View postVideoOptionsBottom;
    @BindView(R.id.post_video_divider) View postVideoDivider;

    @BindView(R.id.video_share_fb_button_image) ImageView shareFbButton;
    @BindView(R.id.video_share_all_button_image) ImageView shareAllButton;
    @BindView(R.id.video_share_twitter_button_image) ImageView tweetButton;

    @BindView(R.id.share_label) TextView shareLabel;

    @BindView(R.id.video_like_button) LinearLayout videoLikeButton;
    @BindView(R.id.video_corner_like_button_text) TextView videoCornerLikeButton;
    @BindView(R.id.video_comment_button) LinearLayout videoCommentButton;
    @BindView(R.id.texture_view) ScalingTextureView textureView;
    @BindView(R.id.surface_view) SurfaceView surfaceView;
    @BindView(R.id.video_frame) AspectRatioFrameLayout videoFrame;
    @BindView(R.id.bufferingProgress) ProgressBar bufferingProgress;
    @BindView(R.id.mediaPlayerInfo) TextView mediaPlayerInfo;
    @BindView(R.id.mediaPlayerInfoOverlay) View infoOverlay;
    @BindView(R.id.mute_switch) AppCompatImageView muteView;
    @BindView(R.id.video_controls_overlay) View videoControlsOverlay;

    /**
     * Runs overlay updates and delayed reloads; onPause removes any pending reload from it.
     */
    private Handler handler2 = new Handler();
    /**
     * Read from the arguments. In fit mode videoFrame follows the video's aspect ratio. In crop
     * mode Mp4Source gets the cropping MediaCodec scaling mode, and with a TextureView the view
     * scales the texture itself.
     */
    private ScaleMode scaleMode;

    public enum ScaleMode {
        crop,
        fit,
    }

    /**
     * Records the Twitter target and requests a share link; the tweet is composed only when the
     * link response reaches the onResume subscription. Does nothing until the post has loaded.
     */
    private View.OnClickListener twitterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (post == null) {
                return;
            }
            shareTarget = ShareTarget.TWITTER;
            shareLinkService.update(new ShareLinkRequest(post.getId()));
            analyticsTracker.sharePost();
            analyticsLogger.trackSharePost(post.getId());
        }
    };

    /**
     * Same request-then-share flow as the Twitter listener, but the Facebook dialog opens when the
     * link response arrives.
     */
    private View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (post == null) {
                return;
            }
            shareTarget = ShareTarget.FACEBOOK;
            shareLinkService.update(new ShareLinkRequest(post.getId()));
            analyticsTracker.sharePost();
            analyticsLogger.trackSharePost(post.getId());
        }
    };

    private View.OnClickListener shareAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the Facebook and Twitter listeners, this body runs through
            // FragmentHelper.runIfActive. It then follows the same request-then-share flow with
            // target ALL.
            FragmentHelper.runIfActive(ExoPlayerVODFragment.this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (post == null) {
                        return null;
                    }
                    shareTarget = ShareTarget.ALL;
                    shareLinkService.update(new ShareLinkRequest(post.getId()));

                    analyticsTracker.sharePost();
                    analyticsLogger.trackSharePost(post.getId());
                    return null;
                }
            });
        }
    };

    /**
     * Toggles the like. The post's current liked state picks the delete or create service, and the
     * button stays in a loading state until a success or error callback from onResume calls
     * updateLikeButton.
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is cleared only by the like or unlike callbacks, so a tap during a pending
            // request sends nothing.
            if (likeInProgress) {
                DebugLog.logTag("debounced");
                return;
            }

            if (post == null) {
                return;
            }

            // Swaps the thumb image for the spinner; updateLikeButton swaps them back.
            likeInProgress = true;
            likeProgress.setVisibility(View.VISIBLE);
            likeButtonImg.setVisibility(View.GONE);

            if (post.isLiked()) {
                deleteLikeService.update(new LikeParams(AssetType.posts, post.getId()));
            } else {
                createLikeService.update(new LikeParams(AssetType.posts, post.getId()));
            }
        }
    };

    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening comments needs an email that is confirmed under the latest configuration;
            // otherwise the confirmation dialog is shown for the user's address.
            User currentUser = userManager.getLatestUser();

            if (currentUser.checkEmailConfirmed(configService.getLatestConfiguration())) {
                new AppNavigator(getActivity()).startComments(postId);
            } else {
                EmailConfirmationDialog.SupportDialog.show(getActivity(), currentUser.getEmail());
            }
        }
    };

    private AudioCapabilitiesReceiver.Listener audioCapabilitiesListener = new AudioCapabilitiesReceiver.Listener() {
        @Override
        public void onAudioCapabilitiesChanged(AudioCapabilities newCapabilities) {
            // When the capabilities really changed and a player exists, the player is rebuilt at
            // its current position. releasePlayer sets needsPrepare, so the next preparePlayer
            // creates a new player and seeks to the saved resumePosition. In every other case an
            // existing player only gets requestAudio(false).
            boolean audioCapabilitiesChanged = !newCapabilities.equals(audioCapabilities);
            if (player == null || !audioCapabilitiesChanged) {
                if (player != null) {
                    player.requestAudio(false);
                }
            } else {
                audioCapabilities = newCapabilities;
                resumePosition = player.getCurrentPosition();
                releasePlayer();
                preparePlayer();
            }
        }
    };

    /**
     * Maps ExoPlayer states onto overlay states, handles the end of the ad and of the main video,
     * and turns errors into delayed retries.
     */
    private VideoPlayer.Listener playerEventListener = new VideoPlayer.Listener() {

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    break;
                case ExoPlayer.STATE_PREPARING:
                    DebugLog.logTag("STATE_PREPARING");
                    showOverlayState(PlayerOverlayState.buffering);
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    DebugLog.logTag("STATE_BUFFERING");
                    showOverlayState(PlayerOverlayState.buffering);
                    break;
                case ExoPlayer.STATE_READY:
                    DebugLog.logTag("STATE_READY");
                    // When playback becomes ready again, this hides the end-of-video options that
                    // the bit 32 branch shows and clears the dimmed background.
                    if (postVideoOptionsLayout != null) {
                        postVideoOptionsLayout.setVisibility(View.GONE);
                        videoControlsOverlay.setBackgroundColor(0);
                    }

                    showOverlayState(PlayerOverlayState.ready);
                    break;
                case ExoPlayer.STATE_ENDED:
                    DebugLog.logTag("STATE_ENDED");
                    // The listener learns whether the ad finished before currentUri is switched
                    // below.
                    if (playbackListener != null) {
                        playbackListener.onCompleted(adUri == currentUri);
                    }
                    showOverlayState(PlayerOverlayState.ready);

                    // After the ad, continue with the main video
                    if (currentUri == adUri) {
                        currentUri = mainUri;
                        restartPlayer();
                    } else if (hasFlag(4)) {
                        player.seekTo(0);
                    } else if (!hasFlag(32)) {
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        if (videoCornerLikeButton != null) {
                            videoCornerLikeButton.setVisibility(View.GONE);
                        }

                        postVideoOptionsLayout.setVisibility(View.VISIBLE);
                        videoControlsOverlay.setBackgroundResource(R.color.fixed_color_black_opacity_60);
                    }
                    break;
            }

            lastPlayerState = playbackState;
        }

        @Override
        public void onError(Exception e) {
            // Each error sets hasError and is classified by PlayerException. Connectivity errors
            // retry from the current position, stream errors and unclassified errors retry from 0,
            // and the ignore type changes nothing. Every retry waits 5 seconds.
            DebugLog.countTagged(TAG, "onError " + e.getMessage());
            hasError = true;
            PlayerException error = new PlayerException(e);
            DebugLog.countCalls("onError: " + error.type.name());

            switch (error.type) {
                case userConnectivity:
                    showOverlayState(PlayerOverlayState.userConnectivity);
                    scheduleRetry(5, player.getCurrentPosition());
                    break;
                case streamError:
                    showOverlayState(PlayerOverlayState.streamError);
                    scheduleRetry(5, 0);
                    break;
                case ignore:
                    break;
                default:
                    showOverlayState(PlayerOverlayState.error);
                    scheduleRetry(5, 0);
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            DebugLog.logTagged(TAG, "onVideoSizeChanged: width:" + width + ", height:" + height + ", ratio:" + pixelWidthHeightRatio);
            // For 1920x1080 this gives 1920f / 1080 = 1.777.... The division is in float, so a
            // zero height gives infinity or NaN instead of throwing.
            float proposedAspectRatio = ((float) width) / height;

            // With a SurfaceView, or in fit mode, this goes through applyAspectRatio, which
            // changes the frame only in fit mode. A TextureView in crop mode scales the texture to
            // the video size instead.
            if (surfaceView != null || scaleMode == ScaleMode.fit) {
                applyAspectRatio(proposedAspectRatio);
            } else {
                textureView.setVideoSize(width, height, ScalingTextureView.VideoScaleType.START_END);
            }
        }
    };

    /**
     * Every callback is empty, so renderer info events are received and ignored.
     */
    private VideoPlayer.InfoListener rendererEventListener = new VideoPlayer.InfoListener() {

        @Override
        public void onVideoFormatEnabled(Format format, int trigger, long mediaTimeMs) {

        }

        @Override
        public void onAudioFormatEnabled(Format format, int trigger, long mediaTimeMs) {

        }

        @Override
        public void onDroppedFrames(int count, long elapsed) {

        }

        @Override
        public void onDecoderInitialized(int type, long timestampMs, long elapsedMs) {

        }

        @Override
        public void onDecoderInitialized(String type, long timestampMs, long elapsedMs) {

        }

        @Override
        public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {

        }

        @Override
        public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {

        }


    };

    /**
     * Packs the settings into arguments that onCreateView reads back. postId, liked and scaleMode
     * must be non-null: the boxed values are unboxed for putLong and putBoolean, and name() is
     * called on scaleMode. initialUrl may be null, leaving playback to a later playVideo call.
     */
    public static ExoPlayerVODFragment newInstance(
        final int layoutId,
        final int flags,
        final ScaleMode scaleMode,
        final String initialUrl,
        final Long postId,
        final Boolean liked) {

        Bundle args = new Bundle();
        args.putInt("argsLayoutId", layoutId);
        args.putInt("flags", flags);

        args.putLong("post_id", postId);
        args.putBoolean("liked", liked);
        if (initialUrl != null) {
            args.putString("initialUrl", initialUrl);
        }

        args.putString("playerMode", scaleMode.name());

        ExoPlayerVODFragment fragment = new ExoPlayerVODFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the activity saved in onAttach, which runs before onCreate. needsPrepare starts
        // true so the first resume or texture callback can prepare; injection supplies the
        // services that onResume subscribes to.
        audioManager = new AudioCapabilitiesReceiver(activity, audioCapabilitiesListener);
        needsPrepare = true;

        DiscipleApplication.appComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Without arguments the defaults are liked = true and the default layout, and no URI,
        // flags, scale mode or post id are set.
        boolean liked = true;
        int layoutId = R.layout.fragment_exoplayer;

        if (args != null) {
            layoutId = getArguments().getInt("argsLayoutId", R.layout.fragment_exoplayer);
            flags = getArguments().getInt("flags");

            // mainUri also becomes currentUri, so an initial URL plays without an ad.
            mainUri = getArguments().getString("initialUrl") == null ? null : Uri.parse(getArguments().getString("initialUrl"));
            currentUri = mainUri;

            String modeName = getArguments().getString("playerMode");
            scaleMode = ScaleMode.valueOf(modeName);

            postId = getArguments().getLong("post_id");
            liked = getArguments().getBoolean("liked", true);
        }

        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);

        if (textureView != null) {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }

        // Sets a default aspect ratio so the frame has a shape before onVideoSizeChanged reports
        // the real size. It only takes effect in fit mode.
        applyAspectRatio(1.778f);

        if (videoLikeButton != null) {
            videoLikeButton.setOnClickListener(likeClickListener);
        }

        if (videoCornerLikeButton != null) {
            videoCornerLikeButton.setOnClickListener(likeClickListener);
        }

        if (videoCommentButton != null) {
            videoCommentButton.setOnClickListener(commentClickListener);
        }

        if (shareAllButton != null) {
            shareAllButton.setOnClickListener(shareAllClickListener);
        }

        if (likeButtonImg != null) {
            likeButtonImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_like_thumbs));
        }

        if (shareFbButton != null) {
            shareFbButton.setOnClickListener(facebookClickListener);
        }

        if (tweetButton != null) {
            tweetButton.setOnClickListener(twitterClickListener);
        }

        // Shows the liked state from the arguments until the post loaded in onResume replaces it.
        updateLikeButton(liked);

        return view;
    }

    // Flag bits: 1 mute switch, 2 loop, 8 show controller, 16 fast-forward buttons
    private void applyFlags() {
        // preparePlayer calls this at its end every time, so the mute switch, the loop setting and
        // the controller are reapplied to each new player.
        updateMuteState(hasFlag(1));
        shouldLoop = hasFlag(2);
        setupMediaController(hasFlag(8), hasFlag(16));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the SurfaceView path prepares here. The TextureView path waits for
        // onSurfaceTextureAvailable, because preparePlayer reads the view's SurfaceTexture.
        if (surfaceView != null) {
            preparePlayer();
        }

        requestAudioFocus();

        // Subscriptions are made on every resume. This handler dispatches on the target stored by
        // whichever share button was clicked last.
        subscribeService(shareLinkService, new Action1<PostShareLinkResponse>() {
            @Override
            public void call(PostShareLinkResponse response) {
                analyticsLogger.trackEventParams("Share Post", "Post ID", String.valueOf(post.getId()));
                if (shareTarget == ShareTarget.FACEBOOK) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(response.getPostShareLink().getUrl()))
                            .build();
                    ShareDialog.show(ExoPlayerVODFragment.this, content);
                } else if (shareTarget == ShareTarget.TWITTER) {
                    new TweetComposer.Builder(getActivity())
                            .text(response.getPostShareLink().getUrl())
                            .show();
                } else if (shareTarget == ShareTarget.ALL) {
                    new PostShareHelper().shareAll(post, getActivity(), response);
                }
            }
        });

        subscribeService(createLikeService, new Action1<CreateLikeResponse>() {
            @Override
            public void call(CreateLikeResponse response) {
                // The like flag is cleared on success or on error, for a like and for an unlike.
                likeInProgress = false;
                // A successful like calls addLike on the post, then redraws the button from
                // post.isLiked(); the unlike handler below mirrors this with removeLike.
                post.addLike();
                updateLikeButton(post.isLiked());
            }
        });

        // A failed like or unlike clears the flag and shows the button as it was.
        Action1<RetrofitError> likeFailed = new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError response) {
                likeInProgress = false;
                updateLikeButton(post.isLiked());
            }
        };
        subscribeObservable(createLikeService.errorObservable(), likeFailed);

        subscribeService(deleteLikeService, new Action1<LikeParams>() {
            @Override
            public void call(LikeParams response) {
                likeInProgress = false;
                post.removeLike();
                updateLikeButton(post.isLiked());
            }
        });

        subscribeObservable(deleteLikeService.errorObservable(), likeFailed);

        // The loaded post replaces the field that the like and share listeners check for null.
        // Posts that aren't shareable hide the divider, the share label and the bottom options.
        subscribeService(postService, new Action1<Post>() {
            @Override
            public void call(Post response) {
                post = response;

                if (!post.isShareable()) {
                    postVideoDivider.setVisibility(View.GONE);
                    shareLabel.setVisibility(View.GONE);
                    postVideoOptionsBottom.setVisibility(View.GONE);
                }

                updateLikeButton(post.isLiked());
            }
        });

        // A postId of -1 skips loading, so like and share clicks stay inert.
        if (postId != -1) {
            postService.update(postId);
        }
    }

    @Override
    public void onPause() {
        // Saves the position before the release so the next preparePlayer can seek back. The
        // pending reload is removed so a retry cannot rebuild the player while paused.
        super.onPause();

        if (player != null) {
            resumePosition = player.getCurrentPosition();
        }

        abandonAudioFocus();
        releasePlayer();

        handler2.removeCallbacks(reloadRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reports the last saved position unless playback had ended, then releases the surface
        // this fragment created.
        if (lastPlayerState != ExoPlayer.STATE_ENDED && playbackListener != null) {
            playbackListener.onPausedAt(adUri == currentUri, resumePosition);
        }

        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * When the switch is enabled, the player and switch are first synced from the stored
     * preference. A click mutes or unmutes based on the switch's selected state, which tracks
     * muted.
     */
    private void updateMuteState(boolean mute) {
        if (mute) {
            syncMuteState();
            muteView.setVisibility(View.VISIBLE);
            muteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!muteView.isSelected()) {
                        mute();
                    } else {
                        unmute();
                    }
                }
            });
        } else {
            muteView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a player, so the preference and the switch change only while a player
     * exists; unmute follows the same rule.
     */
    public void mute() {
        if (player != null) {
            player.setMuted(true);
            AppPreferences.setIntroMuted(activity, true);
            muteView.setSelected(true);
        }
    }

    public void unmute() {
        if (player != null) {
            player.setMuted(false);
            AppPreferences.setIntroMuted(activity, false);
            muteView.setSelected(false);
        }
    }

    private boolean controllerReady;

    /**
     * Builds the controller only once and reuses it. controllerReady becomes true only when the
     * controller is bound to a player, here or in preparePlayer, and toggleControls checks it. The
     * key and touch listeners are reinstalled on every call. The second MediaController argument
     * picks whether fast-forward and rewind buttons appear.
     */
    private void setupMediaController(boolean enabled, boolean ff) {
        if (mediaController == null) {
            controllerReady = false;
            mediaController = new MediaController(activity, ff);
            mediaController.setAnchorView(rootView);
            if (player != null) {
                mediaController.setMediaPlayer(player.getMediaPlayer());
                mediaController.setEnabled(true);
                controllerReady = true;
            }
        }

        // Starts hidden on every call and becomes visible below only when bit 8 is set.
        mediaController.setVisibility(View.INVISIBLE);
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the play/pause media key goes to the controller; every other key is left
                // unhandled.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    return mediaController.dispatchKeyEvent(event);
                } else {
                    return false;
                }
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every touch is consumed: a press toggles the controller and the release is
                // passed on as a click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControls();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });

        if (enabled) {
            mediaController.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasFlag(int flag) {
        // For flags = 12 (4 | 8), hasFlag(4) gives 12 & 4 = 4 > 0, true, while hasFlag(2) gives 12
        // & 2 = 0, false.
        int result = flag & flags;

        return result > 0;
    }

    /**
     * Without a player nothing changes, including the switch's selected state.
     */
    private void syncMuteState() {
        boolean shouldMute = AppPreferences.getIntroMuted(activity);
        if (player != null) {
            if (shouldMute) {
                muteView.setSelected(true);
                player.setMuted(true);
            } else {
                muteView.setSelected(false);
                player.setMuted(false);
            }
        }
    }


    private void preparePlayer() {
        // Needs a URI, a pending prepare and an activity that isn't finishing. If any is missing,
        // playback setup is skipped but applyFlags below still runs. An existing player is reused;
        // otherwise one is built from the detected source type.
        if (currentUri != null && needsPrepare && activity != null && !activity.isFinishing()) {
            if (player == null) {
                // This local shadows the field and holds the MediaCodec scaling constant passed to
                // Mp4Source; the HLS source does not receive it.
                int scaleMode = this.scaleMode == ScaleMode.crop ? MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING :
                        MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT;
                sourceType = new SourceTypeDetector().detect(currentUri.toString());
                VideoPlayer.PlayerSource source;

                // Unrecognised source types show the error overlay and return before applyFlags,
                // leaving player null.
                switch (sourceType) {
                    case remoteHls:
                        source = new HlsSource(activity, userAgent, currentUri.toString(), new HlsSourceOptions());
                        break;
                    case remoteMp4:
                    case localMp4:
                        source = new Mp4Source(activity, userAgent, currentUri, scaleMode);
                        break;
                    default:
                        showOverlayState(PlayerOverlayState.error);
                        return;
                }

                // The second argument tells the player whether this is the ad.
                player = new VideoPlayer(source, currentUri == adUri);
                player.setListener(playerEventListener);
                player.setInfoListener(rendererEventListener);

                // If the controller is not built yet, setupMediaController binds it to this
                // player once it is created.
                if (mediaController != null) {
                    mediaController.setMediaPlayer(player.getMediaPlayer());
                    mediaController.setEnabled(true);
                    controllerReady = true;
                }
            }

            player.prepare();

            Surface surface;
            // The previous texture surface is kept until the player holds the new one and only
            // then released, so the player is never left on a released surface.
            Surface previousSurface = textureSurface;
            if (surfaceView != null) {
                surface = surfaceView.getHolder().getSurface();
            } else {
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                surface = new Surface(surfaceTexture);
                textureSurface = surface;
            }

            player.setSurface(surface);
            if (previousSurface != null && previousSurface != surface) {
                previousSurface.release();
            }
            player.setPlayWhenReady(true);

            // Seeks only for positive positions and then resets to 0. Later prepares start from
            // the beginning unless a pause, a retry or an audio change stores a new position.
            if (resumePosition > 0) {
                player.seekTo(resumePosition);
                resumePosition = 0;
            }

            // Cleared only after a successful setup, so an early return above leaves the prepare
            // pending.
            needsPrepare = false;

            if (playbackListener != null) {
                playbackListener.onPlayingChanged(adUri == currentUri);
            }
        }

        applyFlags();
    }

    private void releasePlayer() {
        // needsPrepare is set only when a player existed; with no player it keeps its value.
        DebugLog.logTag("Releasing Player");
        if (player != null) {
            player.release();
            player = null;
            needsPrepare = true;
        }
    }

    public void restartPlayer() {
        // Releases first so needsPrepare is set and preparePlayer builds a fresh player for
        // currentUri.
        releasePlayer();
        preparePlayer();
    }

    public void playVideo(Uri mainVideoUri, Uri adVideoUri) {
        // Given an ad, the ad becomes currentUri and plays first, and STATE_ENDED then switches to
        // mainVideoUri. Without an ad, mainVideoUri must be non-null, since toString is called on
        // it for logging.
        adUri = adVideoUri;
        mainUri = mainVideoUri;
        if (adUri != null) {
            currentUri = adUri;
            DebugLog.logTag("PLaying:  AD VIDEO: " + adUri.toString());
        } else {
            currentUri = mainVideoUri;
            DebugLog.logTag("PLaying:  VIDEO: " + mainUri.toString());
        }

        setupMediaController(hasFlag(8), hasFlag(16));

        needsPrepare = true;
        preparePlayer();
    }

    private void requestAudioFocus() {
        // Registers the audio capabilities receiver at most once until abandonAudioFocus
        // unregisters it.
        if (!audioRegistered) {
            audioManager.register();
            audioRegistered = true;
        }
    }

    private void abandonAudioFocus() {
        if (audioRegistered) {
            audioManager.unregister();
            audioRegistered = false;
        }
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Prepares only while a prepare is pending, so a texture that becomes available after
            // playback is already set up changes nothing.
            if (needsPrepare) {
                preparePlayer();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false means TextureView does not release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    @Override
    public boolean isCollapsed() {
        // Reports collapsed only while a player exists and is in STATE_READY.
        return player != null && (player.getPlaybackState() == ExoPlayer.STATE_READY);
    }

    @Override
    public boolean isExpanded() {
        // Reports expanded while a player exists and either it is buffering or no error has been
        // recorded.
        return player != null && (player.getPlaybackState() == ExoPlayer.STATE_BUFFERING || !hasError);
    }

    private void toggleControls() {
        // Does nothing until the controller has been bound to a player.
        if (player == null || mediaController == null || !controllerReady) {
            return;
        }

        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            // show(0) keeps the controller visible until the next toggle hides it.
            mediaController.show(0);
        }
    }

    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by scheduleRetry. It rebuilds the player for the current URI, and
            // preparePlayer seeks to the position that scheduleRetry stored.
            if (currentUri != null) {
                DebugLog.logTag("Reloading...");
                needsPrepare = true;
                restartPlayer();
            }
        }
    };

    private void applyAspectRatio(float aspectRatio) {
        if (scaleMode == ScaleMode.fit) {
            videoFrame.setAspectRatio(aspectRatio);
        }
    }

    private void scheduleRetry(int seconds, long resumeLocation) {
        // The position is stored even when no retry is scheduled. retryCount starts at 0, so five
        // retries are scheduled, each 5 × 1000 = 5000 ms away when seconds is 5; the sixth error
        // only shows the error overlay. Removing callbacks first makes a new retry replace a
        // pending one instead of stacking.
        resumePosition = resumeLocation;

        if (retryCount < 5) {
            handler2.removeCallbacks(reloadRunnable);
            handler2.postDelayed(reloadRunnable, seconds * 1000);
            retryCount++;
        } else {
            showOverlayState(PlayerOverlayState.error);
        }
    }

    public enum PlayerOverlayState {
        buffering, ready, error, streamError, userConnectivity
    }


    public void showOverlayState(final PlayerOverlayState state) {
        // Posted to handler2, so calls from player callbacks change views through that handler's
        // looper. All three views are hidden first: ready shows none of them, and error shows the
        // message without the spinner.
        handler2.post(new Runnable() {
            @Override
            public void run() {
                bufferingProgress.setVisibility(View.GONE);
                mediaPlayerInfo.setVisibility(View.GONE);
                infoOverlay.setVisibility(View.GONE);

                switch (state) {
                    case buffering:
                        infoOverlay.setVisibility(View.VISIBLE);
                        bufferingProgress.setVisibility(View.VISIBLE);
                        mediaPlayerInfo.setVisibility(View.VISIBLE);
                        mediaPlayerInfo.setText(R.string.livestream_status_buffering);
                        break;
                    case error:
                        infoOverlay.setVisibility(View.VISIBLE);
                        mediaPlayerInfo.setVisibility(View.VISIBLE);
                        mediaPlayerInfo.setText(R.string.error_video_player_failed);
                        break;
                    case streamError:
                        infoOverlay.setVisibility(View.VISIBLE);
                        bufferingProgress.setVisibility(View.VISIBLE);
                        mediaPlayerInfo.setVisibility(View.VISIBLE);
                        mediaPlayerInfo.setText(R.string.livestream_status_server_or_artist_issue_retrying);
                        break;
                    case userConnectivity:
                        infoOverlay.setVisibility(View.VISIBLE);
                        bufferingProgress.setVisibility(View.VISIBLE);
                        mediaPlayerInfo.setVisibility(View.VISIBLE);
                        mediaPlayerInfo.setText(R.string.error_message_network_desc);
                        break;
                }
            }
        });
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * In each callback the flag tells whether the event concerns the ad rather than the main
     * video.
     */
    public interface PlaybackListener {
        void onPlayingChanged(boolean vodAd);

        void onPausedAt(boolean vodAd, long position);

        void onCompleted(boolean vodAd);
    }

    private void updateLikeButton(boolean liked) {
        // Also ends the loading state started by a like click, by hiding the spinner and showing
        // the image again. A negative postId means there is no post, so nothing is changed at all.
        if (postId < 0) {
            return;
        }

        if (likeProgress != null) {
            likeProgress.setVisibility(View.GONE);
        }

        if (likeButtonImg != null) {
            likeButtonImg.setVisibility(View.VISIBLE);
        }


        // Liking fades the corner button out only if it is visible, blocking clicks during the
        // fade and hiding it at the end. Unliking shows it again at once.
        if (liked) {
            if (videoCornerLikeButton != null) {
                final Animation animFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout_1);
                animFadeOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        videoCornerLikeButton.setClickable(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        videoCornerLikeButton.setVisibility(View.GONE);
                    }
                });

                if (videoCornerLikeButton.getVisibility() == View.VISIBLE) {
                    videoCornerLikeButton.startAnimation(animFadeOut);
                }
            }

            if (likeButtonImg != null) {
                likeButtonImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_like_thumbs_selected));
            }
        } else {
            if (videoCornerLikeButton != null) {
                videoCornerLikeButton.setVisibility(View.VISIBLE);
            }

            if (likeButtonImg != null) {
                likeButtonImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_like_thumbs));
            }
        }
    }
}
