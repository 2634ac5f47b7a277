/*
 * Connects the views of an inflated player layout to the fields of an ExoPlayerFragment and sends
 * taps on the go-live overlay to its onClickGoLive method. The constructor looks up every view in
 * the given root and fails at once if any of them is missing, so the fragment can use these fields
 * without null checks. unbind undoes all of this and may run only once for each binding.
 */
package uk.co.valroro.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer.AspectRatioFrameLayout;

import uk.co.valroro.joyundiluted.R;

public class ExoPlayerFragment_ViewBinding implements Unbinder {
  private ExoPlayerFragment target;

  /**
   * Holds a separate reference to the go-live view because unbind clears target.goLiveOverlay
   * before it removes the click listener, and it still needs the view to do that.
   */
  private View goLiveOverlayView;

  public ExoPlayerFragment_ViewBinding(final ExoPlayerFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, and the quoted description names the field in the error message.
    target.mSurface = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurface'", SurfaceView.class);
    target.mVideoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'mVideoFrame'", AspectRatioFrameLayout.class);
    target.mStreamInfo = Utils.findRequiredViewAsType(source, R.id.streamInfo, "field 'mStreamInfo'", TextView.class);
    target.mMediaPlayerInfo = Utils.findRequiredViewAsType(source, R.id.mediaPlayerInfo, "field 'mMediaPlayerInfo'", TextView.class);
    target.mPlayerDebugText = Utils.findRequiredViewAsType(source, R.id.playerDebugText, "field 'mPlayerDebugText'", TextView.class);
    target.mDebugBlock = Utils.findRequiredViewAsType(source, R.id.debugBlock, "field 'mDebugBlock'", LinearLayout.class);
    target.mLogLevelSpinner = Utils.findRequiredViewAsType(source, R.id.logLevelSpinner, "field 'mLogLevelSpinner'", Spinner.class);
    target.mPlayerDebugCheckbox = Utils.findRequiredViewAsType(source, R.id.playerDebugCheck, "field 'mPlayerDebugCheckbox'", CheckBox.class);
    // The buffering spinner and the two info overlays are bound as plain View without a cast, so
    // any view type can sit under these ids.
    target.mBufferingProgress = Utils.findRequiredView(source, R.id.bufferingProgress, "field 'mBufferingProgress'");
    target.mPremiumLabel = Utils.findRequiredViewAsType(source, R.id.premium_label, "field 'mPremiumLabel'", TextView.class);
    target.mMediaPlayerInfoOverlay = Utils.findRequiredView(source, R.id.mediaPlayerInfoOverlay, "field 'mMediaPlayerInfoOverlay'");
    target.mStreamingInfoOverlay = Utils.findRequiredView(source, R.id.streamingInfoOverlay, "field 'mStreamingInfoOverlay'");
    // One view serves as both a field and a click target, so the description names both, and the
    // same view is stored in the fragment and in this binding.
    view = Utils.findRequiredView(source, R.id.go_live_overlay, "field 'goLiveOverlay' and method 'onClickGoLive'");
    target.goLiveOverlay = view;
    goLiveOverlayView = view;
    // The debouncing listener drops rapid repeat taps, so onClickGoLive is not called several
    // times for one quick burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoLive();
      }
    });
  }

  @Override
  public void unbind() {
    ExoPlayerFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurface = null;
    target.mVideoFrame = null;
    target.mStreamInfo = null;
    target.mMediaPlayerInfo = null;
    target.mPlayerDebugText = null;
    target.mDebugBlock = null;
    target.mLogLevelSpinner = null;
    target.mPlayerDebugCheckbox = null;
    target.mBufferingProgress = null;
    target.mPremiumLabel = null;
    target.mMediaPlayerInfoOverlay = null;
    target.mStreamingInfoOverlay = null;
    target.goLiveOverlay = null;

    // Removing the listener means the anonymous listener, which captures target, no longer keeps
    // the fragment reachable through the view.
    goLiveOverlayView.setOnClickListener(null);
    goLiveOverlayView = null;
  }
}
