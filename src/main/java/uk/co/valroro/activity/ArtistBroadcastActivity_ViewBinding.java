/*
 * Connects an ArtistBroadcastActivity to the views in its layout: the constructor looks up each
 * required view, stores it in the activity's fields and attaches click listeners that call the
 * activity's handler methods, while keeping its own reference to each clicked view. unbind then
 * reverses all of this, clearing the activity's fields and removing every listener. The
 * constructor has to run after the layout is in place under source, and unbind may be called once
 * per binding.
 */
package uk.co.valroro.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

/**
 * Binds the broadcast screen's views and wires its camera, flip and debug buttons, as ButterKnife's
 * generated binding does; unbind clears everything and may run only once.
 */
public class ArtistBroadcastActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, and that null is how a second unbind is
   * detected.
   */
  private ArtistBroadcastActivity target;

  /**
   * The views that received listeners are kept here so unbind can remove them, including
   * toggle_stream and toggle_pubnub, which have no field on the activity.
   */
  private View view_switch_camera_button;
  private View view_camera_standby_button;
  private View view_camera_live_button;
  private View view_live_preview;
  private View view_toggle_stream;
  private View view_toggle_pubnub;
  private View view_camera_stop_button;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes the ButterKnife
   * lookup fail with an exception whose message includes the quoted description, so a layout
   * without one of these ids cannot be bound.
   */
  public ArtistBroadcastActivity_ViewBinding(final ArtistBroadcastActivity target, View source) {
    this.target = target;

    View view;
    target.broadcastSurface = Utils.findRequiredViewAsType(source, R.id.broadcast_surface, "field 'broadcastSurface'", SurfaceView.class);
    target.urlInfo = Utils.findRequiredViewAsType(source, R.id.url, "field 'urlInfo'", TextView.class);
    target.waitingPeriodForStandBy = Utils.findRequiredViewAsType(source, R.id.standby_mode_waiting_period_text, "field 'waitingPeriodForStandBy'", TextView.class);
    target.timeInStandBySecs = Utils.findRequiredViewAsType(source, R.id.time_in_standby_secs, "field 'timeInStandBySecs'", TextView.class);
    target.connectionOverlay = Utils.findRequiredViewAsType(source, R.id.connection_overlay, "field 'connectionOverlay'", View.class);
    target.thisWayUpOverlay = Utils.findRequiredViewAsType(source, R.id.this_way_up_overlay, "field 'thisWayUpOverlay'", View.class);
    target.standbyOverlay = Utils.findRequiredViewAsType(source, R.id.standby_overlay, "field 'standbyOverlay'", View.class);
    target.glowingLiveIndicator = Utils.findRequiredViewAsType(source, R.id.glowing_live_indicator, "field 'glowingLiveIndicator'", View.class);
    target.nanoStats = Utils.findRequiredViewAsType(source, R.id.nano_stats, "field 'nanoStats'", TextView.class);
    target.netStats = Utils.findRequiredViewAsType(source, R.id.net_stats, "field 'netStats'", TextView.class);
    target.pubnubMessage = Utils.findRequiredViewAsType(source, R.id.pubnub_message, "field 'pubnubMessage'", TextView.class);
    target.pubnubState = Utils.findRequiredViewAsType(source, R.id.pubnub_state, "field 'pubnubState'", TextView.class);
    target.testingConnectionStatus = Utils.findRequiredViewAsType(source, R.id.testing_connection_status, "field 'testingConnectionStatus'", TextView.class);
    target.testingConnectionStatus2 = Utils.findRequiredViewAsType(source, R.id.testing_connection_status2, "field 'testingConnectionStatus2'", TextView.class);
    target.testingOverlay = Utils.findRequiredViewAsType(source, R.id.testing_overlay, "field 'testingOverlay'", View.class);
    target.viewersCount = Utils.findRequiredViewAsType(source, R.id.viewers_count, "field 'viewersCount'", TextView.class);
    // Looked up as a plain View first, so the same object can be stored here for unbind and also
    // cast into the activity's typed field.
    view = Utils.findRequiredView(source, R.id.switch_camera_button, "field 'switchCameraButton' and method 'onSwitchCameraButton'");
    target.switchCameraButton = Utils.castView(view, R.id.switch_camera_button, "field 'switchCameraButton'", ImageView.class);
    view_switch_camera_button = view;
    // ButterKnife's debouncing listener turns a quick burst of taps into a single doClick, so each
    // handler sees one call per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_standby_button, "field 'cameraStandbyButton' and method 'onCameraStandbyButton'");
    target.cameraStandbyButton = Utils.castView(view, R.id.camera_standby_button, "field 'cameraStandbyButton'", ImageView.class);
    view_camera_standby_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraStandbyButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_live_button, "field 'cameraLiveButton' and method 'onCameraLiveButton'");
    target.cameraLiveButton = Utils.castView(view, R.id.camera_live_button, "field 'cameraLiveButton'", ImageView.class);
    view_camera_live_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraLiveButton();
      }
    });
    // The live_preview view is bound to the field and handler named flip, and the layout must
    // declare it as a Button or the cast fails.
    view = Utils.findRequiredView(source, R.id.live_preview, "field 'flip' and method 'flip'");
    target.flip = Utils.castView(view, R.id.live_preview, "field 'flip'", Button.class);
    view_live_preview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flip();
      }
    });
    // Only the click handler is bound here, so the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.toggle_stream, "method 'toggleStreaming'");
    view_toggle_stream = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleStreaming();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_pubnub, "method 'togglePubnub'");
    view_toggle_pubnub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, togglePubnub receives the clicked view.
        target.togglePubnub(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_stop_button, "field 'cameraStopButton' and method 'onStopCameraButton'");
    target.cameraStopButton = Utils.castView(view, R.id.camera_stop_button, "field 'cameraStopButton'", ImageView.class);
    view_camera_stop_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopCameraButton();
      }
    });
  }

  @Override
  public void unbind() {
    ArtistBroadcastActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked spent before the activity's fields are touched.
    this.target = null;

    // Each field the constructor filled is set back to null here, in a different order; a field
    // added to the constructor needs a matching line here.
    target.broadcastSurface = null;
    target.urlInfo = null;
    target.waitingPeriodForStandBy = null;
    target.timeInStandBySecs = null;
    target.connectionOverlay = null;
    target.thisWayUpOverlay = null;
    target.standbyOverlay = null;
    target.cameraStandbyButton = null;
    target.cameraStopButton = null;
    target.glowingLiveIndicator = null;
    target.cameraLiveButton = null;
    target.switchCameraButton = null;
    target.nanoStats = null;
    target.netStats = null;
    target.pubnubMessage = null;
    target.pubnubState = null;
    target.testingConnectionStatus = null;
    target.testingConnectionStatus2 = null;
    target.testingOverlay = null;
    target.flip = null;
    target.viewersCount = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view_switch_camera_button.setOnClickListener(null);
    view_switch_camera_button = null;
    view_camera_standby_button.setOnClickListener(null);
    view_camera_standby_button = null;
    view_camera_live_button.setOnClickListener(null);
    view_camera_live_button = null;
    view_live_preview.setOnClickListener(null);
    view_live_preview = null;
    view_toggle_stream.setOnClickListener(null);
    view_toggle_stream = null;
    view_toggle_pubnub.setOnClickListener(null);
    view_toggle_pubnub = null;
    view_camera_stop_button.setOnClickListener(null);
    view_camera_stop_button = null;
  }
}
