/*
 * Finds the ProgressBar with id dialog_progressbar in a given view and stores it in a
 * SimpleProgressDialog's progressBar field. unbind clears that field and releases the dialog.
 */
package uk.co.valroro.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class SimpleProgressDialog_ViewBinding implements Unbinder {
  private SimpleProgressDialog target;

  public SimpleProgressDialog_ViewBinding(SimpleProgressDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or if the view is not a ProgressBar; the quoted field name
    // appears in the error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dialog_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SimpleProgressDialog target = this.target;
    // Bindings can be cleared only once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
