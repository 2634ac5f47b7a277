/*
 * Connects the views of a video-on-demand player layout to an ExoPlayerVODFragment. It mixes three
 * kinds of lookup. Required lookups throw when a view is missing. Optional lookups and plain
 * findViewById leave the field null, so the same binding works with layouts that lack the surface,
 * the texture or any of the like, comment and share controls. No listeners are attached here, so
 * unbind only clears the fields.
 */
package uk.co.valroro.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer.AspectRatioFrameLayout;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.view.ScalingTextureView;

public class ExoPlayerVODFragment_ViewBinding implements Unbinder {
  /**
   * This is nulled on the first unbind, and that is how a second call is detected.
   */
  private ExoPlayerVODFragment target;

  public ExoPlayerVODFragment_ViewBinding(ExoPlayerVODFragment target, View source) {
    this.target = target;

    // The surface and texture views are both optional, and each stays null when the layout lacks
    // it, so the fragment must check which one it got before it uses either.
    target.surfaceView = Utils.findOptionalViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.textureView = Utils.findOptionalViewAsType(source, R.id.texture_view, "field 'textureView'", ScalingTextureView.class);
    // From here down to the info overlay, every view is required, and binding fails with an
    // exception if any of them is missing.
    target.muteView = Utils.findRequiredViewAsType(source, R.id.mute_switch, "field 'muteView'", AppCompatImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ViewGroup.class);
    target.bufferingProgress = Utils.findRequiredViewAsType(source, R.id.bufferingProgress, "field 'bufferingProgress'", ProgressBar.class);
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", AspectRatioFrameLayout.class);
    target.mediaPlayerInfo = Utils.findRequiredViewAsType(source, R.id.mediaPlayerInfo, "field 'mediaPlayerInfo'", TextView.class);
    target.infoOverlay = Utils.findRequiredView(source, R.id.mediaPlayerInfoOverlay, "field 'infoOverlay'");
    // The like, comment, progress and share controls are all optional and are null in layouts that
    // leave them out, so any code that touches them must check for null first.
    target.videoLikeButton = Utils.findOptionalViewAsType(source, R.id.video_like_button, "field 'videoLikeButton'", LinearLayout.class);
    target.videoCommentButton = Utils.findOptionalViewAsType(source, R.id.video_comment_button, "field 'videoCommentButton'", LinearLayout.class);
    target.likeButtonImg = Utils.findOptionalViewAsType(source, R.id.like_btn_img, "field 'likeButtonImg'", ImageView.class);
    target.likeProgress = Utils.findOptionalViewAsType(source, R.id.like_progress, "field 'likeProgress'", ProgressBar.class);
    target.shareAllButton = Utils.findOptionalViewAsType(source, R.id.video_share_all_button_image, "field 'shareAllButton'", ImageView.class);
    target.shareFbButton = Utils.findOptionalViewAsType(source, R.id.video_share_fb_button_image, "field 'shareFbButton'", ImageView.class);
    target.tweetButton = Utils.findOptionalViewAsType(source, R.id.video_share_twitter_button_image, "field 'tweetButton'", ImageView.class);
    // Plain findViewById also gives null when the id is missing, like the optional lookups, but it
    // does no type check and gives no descriptive error.
    target.postVideoOptionsLayout = source.findViewById(R.id.post_video_options);
    target.videoCornerLikeButton = Utils.findOptionalViewAsType(source, R.id.video_corner_like_button_text, "field 'videoCornerLikeButton'", TextView.class);
    target.postVideoDivider = source.findViewById(R.id.post_video_divider);
    target.shareLabel = Utils.findOptionalViewAsType(source, R.id.share_label, "field 'shareLabel'", TextView.class);
    target.postVideoOptionsBottom = source.findViewById(R.id.post_video_options_bottom);
    target.videoControlsOverlay = source.findViewById(R.id.video_controls_overlay);
  }

  @Override
  public void unbind() {
    ExoPlayerVODFragment target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is cleared, optional ones included, so the fragment holds no views after unbind.
    target.surfaceView = null;
    target.textureView = null;
    target.muteView = null;
    target.rootView = null;
    target.bufferingProgress = null;
    target.videoFrame = null;
    target.mediaPlayerInfo = null;
    target.infoOverlay = null;
    target.videoLikeButton = null;
    target.videoCommentButton = null;
    target.likeButtonImg = null;
    target.likeProgress = null;
    target.shareAllButton = null;
    target.shareFbButton = null;
    target.tweetButton = null;
    target.postVideoOptionsLayout = null;
    target.videoCornerLikeButton = null;
    target.postVideoDivider = null;
    target.shareLabel = null;
    target.postVideoOptionsBottom = null;
    target.videoControlsOverlay = null;
  }
}
