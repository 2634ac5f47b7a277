/*
 * ButterKnife binding for BandwidthDialogFragment. The constructor finds each view in the inflated
 * layout, casts it into the fragment's fields and wires the cancel and retest buttons to
 * onClickCancel and onClickRetest. unbind reverses this, nulling the fields and clearing the
 * listeners, and may run only once.
 */
package uk.co.valroro.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class BandwidthDialogFragment_ViewBinding implements Unbinder {
  private BandwidthDialogFragment target;

  private View cancelView;
  private View retestView;

  public BandwidthDialogFragment_ViewBinding(BandwidthDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The
    // description string names the field in that error.
    target.bandwidthProgress = Utils.findRequiredViewAsType(source, R.id.bandwidth_progress, "field 'bandwidthProgress'", ProgressBar.class);
    target.testingConnectionStatus = Utils.findRequiredViewAsType(source, R.id.testing_connection_status, "field 'testingConnectionStatus'", TextView.class);
    target.testingConnectionStatus2 = Utils.findRequiredViewAsType(source, R.id.testing_connection_status2, "field 'testingConnectionStatus2'", TextView.class);
    View view;
    // The button views are kept in cancelView and retestView so unbind can still clear their
    // listeners after the target's fields are nulled.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'onClickCancel'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", Button.class);
    cancelView = view;
    // DebouncingOnClickListener merges rapid repeat taps into a single onClickCancel call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.retest_button, "field 'retestButton' and method 'onClickRetest'");
    target.retestButton = Utils.castView(view, R.id.retest_button, "field 'retestButton'", Button.class);
    retestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetest();
      }
    });
  }

  @Override
  public void unbind() {
    BandwidthDialogFragment target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bandwidthProgress = null;
    target.testingConnectionStatus = null;
    target.testingConnectionStatus2 = null;
    target.cancelButton = null;
    target.retestButton = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    retestView.setOnClickListener(null);
    retestView = null;
  }
}
