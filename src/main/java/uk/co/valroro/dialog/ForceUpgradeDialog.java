package uk.co.valroro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import uk.co.valroro.joyundiluted.R;

/**
 * Tells the user that this version is no longer supported. Update opens the app's store page and
 * then the upgrade listener; close dismisses and then runs the dismiss listener. Back does not
 * cancel it.
 */
public class ForceUpgradeDialog extends DialogFragment {

    private View.OnClickListener onUpgradeClickListener;
    private View.OnClickListener onDismissClickListener;

    public ForceUpgradeDialog() {
        setCancelable(false);
    }

    public void setOnUpgradeClickListener(View.OnClickListener onUpgradeClickListener) {
        this.onUpgradeClickListener = onUpgradeClickListener;
    }

    public void setOnDismissClickListener(View.OnClickListener onDismissClickListener) {
        this.onDismissClickListener = onDismissClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.force_upgrade_title)
                .setMessage(R.string.force_upgrade_message)
                .setPositiveButton(R.string.force_upgrade_button, null)
                .setNegativeButton(R.string.close_button, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        // The buttons get their own listeners so that the listeners set by the host receive the
        // clicked view and the dialog closes only on close.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage();
                if (onUpgradeClickListener != null) {
                    onUpgradeClickListener.onClick(v);
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDismissClickListener != null) {
                    onDismissClickListener.onClick(v);
                }
            }
        });
    }

    private void openStorePage() {
        String packageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
