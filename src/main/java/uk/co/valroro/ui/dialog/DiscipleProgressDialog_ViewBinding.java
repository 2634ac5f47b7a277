/*
 * Finds the CircleProgressBar with id dialog_progressbar in a given view and stores it in a
 * DiscipleProgressDialog's progressBar field. unbind clears that field and drops the link to the
 * dialog.
 */
package uk.co.valroro.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import uk.co.valroro.joyundiluted.R;

public class DiscipleProgressDialog_ViewBinding implements Unbinder {
  private DiscipleProgressDialog target;

  public DiscipleProgressDialog_ViewBinding(DiscipleProgressDialog target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not a CircleProgressBar; the quoted field
    // name is used in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dialog_progressbar, "field 'progressBar'", CircleProgressBar.class);
  }

  @Override
  public void unbind() {
    DiscipleProgressDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
