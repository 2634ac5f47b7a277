/*
 * Full-screen, non-cancelable dialog that shows a CircleProgressBar and can optionally show its
 * percentage text. newInstance stores the percentage flag in the fragment arguments, and
 * onCreateDialog reads it back. onCreateDialog also inflates the layout, builds a title-less
 * dialog with an empty background and binds the progress bar. On Lollipop and later, it colours
 * the status bar.
 */
package uk.co.valroro.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import uk.co.valroro.joyundiluted.R;

public class DiscipleProgressDialog extends DialogFragment {

  @BindView(R.id.dialog_progressbar)
  CircleProgressBar progressBar;

  /**
   * onCreateDialog reads this argument without a null check, so the fragment must be created
   * through this factory.
   */
  public static DiscipleProgressDialog newInstance(boolean showPercentage) {
    final DiscipleProgressDialog fragment = new DiscipleProgressDialog();
    final Bundle args = new Bundle();
    args.putBoolean("show_progress_percentage", showPercentage);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.myprogressdialog, null);
    dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    // Back is overridden to dismiss, so the back key still closes the dialog even though it is
    // marked non-cancelable below.
    Dialog dialog = new Dialog(getActivity()) {
      @Override public void onBackPressed() {
        dismiss();
      }
    };
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(dialogView);
    // A ColorDrawable with no colour argument has colour 0, which is fully transparent, so only
    // the inflated layout shows.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    // This runs after setContentView so that the window, and not only the content view, fills the
    // screen.
    dialog.getWindow()
        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    applyStatusBarColor(ContextCompat.getColor(getActivity(), R.color.ref_statusbar_color),
        dialog);
    // Binding must follow the inflate and come before progressBar is used below, or progressBar
    // would still be null.
    ButterKnife.bind(this, dialogView);
    // Both the fragment and the dialog are made non-cancelable; the only way out by key is the
    // back override above.
    setCancelable(false);
    dialog.setCancelable(false);
    if (getArguments().getBoolean("show_progress_percentage")) progressBar.setShowProgressText(true);
    return dialog;
  }

  /**
   * Does nothing below Lollipop, since setStatusBarColor and the system-bar flag exist only from
   * that API level. The flag is needed for the window to draw the status bar colour.
   */
  public void applyStatusBarColor(int color, Dialog dialog) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      dialog.getWindow().setStatusBarColor(color);
    }
  }
}
