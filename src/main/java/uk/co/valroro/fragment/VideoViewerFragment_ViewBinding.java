/*
 * Wires the play view of VideoViewerFragment to its play method through a
 * DebouncingOnClickListener, so taps that come in quick succession do not all start the player.
 * The play view is required, so a layout without it fails at construction. unbind removes the
 * listener and works once; a second call throws IllegalStateException.
 */
package uk.co.valroro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class VideoViewerFragment_ViewBinding implements Unbinder {
  private VideoViewerFragment target;

  private View playView;

  @UiThread
  public VideoViewerFragment_ViewBinding(final VideoViewerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.play, "method 'play'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.play();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    playView.setOnClickListener(null);
    playView = null;
  }
}
