/*
 * Shows the simple_progress_dialog layout in a title-less dialog with a transparent background.
 * newInstance stores a cancelable flag in the fragment arguments. onCreateView reads the flag back
 * and applies it to both the fragment and its dialog.
 */
package uk.co.valroro.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.valroro.joyundiluted.R;

public class SimpleProgressDialog extends DialogFragment {

  @BindView(R.id.dialog_progressbar)
  ProgressBar progressBar;

  public static SimpleProgressDialog newInstance(final boolean showProgress, final boolean cancelable) {
    SimpleProgressDialog fragment = new SimpleProgressDialog();
    Bundle args = new Bundle();
    args.putBoolean("ARGS_CANCELABLE", cancelable);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    boolean cancelable = false;
    // A fragment created without arguments falls back to non-cancelable.
    if (getArguments() != null) {
      cancelable = getArguments().getBoolean("ARGS_CANCELABLE", false);
    }
    final View dialogView = inflater.inflate(R.layout.simple_progress_dialog, container, false);

    // Window features must be requested before the dialog's content is set, and the fragment sets
    // that content only from the view returned here.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    ButterKnife.bind(this, dialogView);
    // The same flag goes to the fragment and to its dialog, so whether back closes it follows the
    // argument.
    setCancelable(cancelable);
    getDialog().setCancelable(cancelable);
    // A transparent window background leaves only the layout's own drawing visible around the
    // progress bar.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return dialogView;
  }
}
