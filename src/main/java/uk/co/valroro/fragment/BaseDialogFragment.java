/*
 * Base for dialog fragments that inflate a subclass layout into a plain untitled dialog, bind its
 * views to the fragment, and pass a typed result to an optional callback through deliver.
 */
package uk.co.valroro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import rx.functions.Action1;

public abstract class BaseDialogFragment<T> extends DialogFragment {

    /**
     * Set through setCallback and may stay null, in which case deliver drops values.
     */
    protected Action1<T> callback;
    protected View view;

    protected abstract int getLayoutResId();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        view = inflater.inflate(getLayoutResId(), null);
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                // Programmatically dismiss dialog if user presses the "Back button"
                dismiss();
            }
        };

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // Binding runs after setContentView, with view as the root that ButterKnife searches.
        ButterKnife.bind(this, view);

        return dialog;
    }

    public void setCallback(Action1<T> callback) {
        this.callback = callback;
    }

    protected void deliver(T value) {
        if (callback != null) {
            callback.call(value);
        }
    }

    public void show(FragmentActivity activity) {
        // Added with an empty tag, and commit only schedules the transaction, so the dialog
        // appears once it runs.
        activity.getSupportFragmentManager().beginTransaction().add(this, "").commit();
    }
}
