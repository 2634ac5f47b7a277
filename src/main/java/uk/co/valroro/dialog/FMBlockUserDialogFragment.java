/*
 * Shows a confirmation dialog that asks IgnoreUserService to block one user, then reports how it
 * ended. The user id comes in through the fragment arguments. Pressing the block button sends it
 * to the service and switches to a loading view. Replies arrive on the service's result and error
 * streams, which show a toast and dismiss the dialog. Every way of closing, whether cancel,
 * success or error, runs finish(). That method restores the content view, tells the optional
 * listener whether the block succeeded, and releases both stream subscriptions.
 */
package uk.co.valroro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit.RetrofitError;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.valroro.api.response.IgnoreUserResponse;
import uk.co.valroro.api.service.IgnoreUserService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.ToastFactory;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.ErrorResponse;

public class FMBlockUserDialogFragment extends DialogFragment {

    public static final String TAG = FMBlockUserDialogFragment.class.getSimpleName();

    @Inject
    NavigationHelper dialogHelper;
    @Inject
    IgnoreUserService ignoreUserService;
    @Inject
    ToastFactory alertDialogs;

    private String userId;
    private Subscription userSubscription = rx.subscriptions.Subscriptions.empty();
    private Subscription errorSubscription = rx.subscriptions.Subscriptions.empty();
    private BlockResultListener resultListener;
    /**
     * Only the success handler sets this flag. finish() reads it to choose onSuccess over
     * onFailure, so after a cancel or an error it stays false.
     */
    private boolean blocked;

    @BindView(R.id.button1)
    Button buttonCancel;
    @BindView(R.id.button2)
    Button buttonBlock;

    @BindView(android.support.design.R.id.message)
    TextView description;
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.alertTitle)
    TextView title;

    /**
     * Retaining the instance keeps userId, the listener and both subscriptions across
     * configuration changes instead of rebuilding the fragment.
     */
    public FMBlockUserDialogFragment() {
        setRetainInstance(true);
    }

    public interface BlockResultListener {
        void onSuccess();
        void onFailure();
    }

    public static FMBlockUserDialogFragment newInstance(String userId) {
        final FMBlockUserDialogFragment fragment = new FMBlockUserDialogFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the dialog on the framework fragment manager, because this class extends
     * android.app.DialogFragment, and uses TAG as the transaction tag.
     */
    public static FMBlockUserDialogFragment showDialog(String userId, FragmentActivity activity) {
        FMBlockUserDialogFragment dialog = newInstance(userId);
        dialog.show(activity.getFragmentManager(), TAG);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Injection happens here, so ignoreUserService, alertDialogs and dialogHelper stay null
        // until the dialog is first created.
        DiscipleApplication.getAppComponent().inject(this);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_alert_with_loading, null);
        // Binding has to come before the text and visibility calls below, because they write to
        // the bound view fields.
        ButterKnife.bind(this, v);

        // Both streams are attached before any click, so a reply that arrives while loading
        // reaches successAction or errorAction. The returned Subscription objects are kept so that
        // unsubscribe() can release them.
        unsubscribe();
        userSubscription = ignoreUserService.asObservable().subscribe(successAction);
        errorSubscription = ignoreUserService.errorObservable().subscribe(errorAction);

        // Customise dialog
        title.setText(R.string.fm_block_user_dialog_title);
        buttonBlock.setText(R.string.fm_block_button);
        buttonBlock.setTextColor(getResources().getColor(R.color.ref_block_user_dialog_block_button_colour));
        buttonCancel.setText(R.string.cancel_button);
        description.setText(R.string.fm_block_user_content);
        icon.setVisibility(View.GONE);
        showContent();

        // With no arguments, for example when the fragment is built without newInstance, userId
        // stays null and is passed to update() as it is.
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("userId");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        Dialog qDialog = builder.create();
        // Back-key events whose action is not ACTION_DOWN are consumed. Every other key, including
        // the back key's down event, returns false and goes to the default handling.
        qDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        qDialog.setCanceledOnTouchOutside(false);
        return qDialog;
    }

    @OnClick(R.id.button1)
    public void onClickButtonCancel() {
        dismiss();
    }

    @OnClick(R.id.button2)
    public void onClickButtonBlock() {
        // The request is sent without waiting for it. Its outcome comes back only through the
        // streams attached in onCreateDialog, and the loading view disables the block button so a
        // second tap cannot send another update.
        ignoreUserService.update(userId);
        showLoading();
    }

    /**
     * The raw Action1 receives an Object, so call() casts it. The response's contents are never
     * read, only its arrival.
     */
    private Action1 successAction = new Action1() {
        @Override
        public void call(Object o) {
            handleSuccess((IgnoreUserResponse)o);
        }

        public void handleSuccess(IgnoreUserResponse ignoreUserResponse) {
            // Unsubscriptions are handled in onDismiss()
            showContent();
            alertDialogs.makeToast(getActivity(), getString(R.string.fm_block_user_success), true, true).show();
            // blocked is set before dismiss(), so the finish() that the dismissal triggers reports
            // onSuccess.
            blocked = true;
            dismiss();
        }
    };

    private Action1 errorAction = new Action1() {
        @Override
        public void call(Object o) {
            handleError((RetrofitError) o);
        }

        public void handleError(RetrofitError retrofitError) {
            // Unsubscriptions are handled in onDismiss()
            String errorMessage = getString(R.string.error_generic);
            if (retrofitError != null) {
                ErrorResponse errorResponse = null;
                try {
                    errorResponse = (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                } catch (RuntimeException e) {
                    // Body is not in the expected format, so the generic message is kept.
                }
                if (errorResponse != null) {
                    com.google.gson.internal.LinkedTreeMap<String, String> errorList = errorResponse.getErrors();
                    if (errorList != null) {
                        if (errorList.containsValue("must_be_user")) {
                            errorMessage = getString(R.string.fm_block_user_failed_not_user);
                        } else if (errorList.containsValue("cannot_be_self")) {
                            errorMessage = getString(R.string.fm_block_user_failed_self);
                        }
                    }
                }
            }
            // blocked is still false on this path, so the finish() triggered by dismiss() calls
            // onFailure.
            alertDialogs.makeToast(getActivity(), errorMessage, true, false).show();
            dismiss();
        }
    };

    /**
     * The null and already-unsubscribed checks make repeated calls harmless, since finish() can
     * run from both onCancel and onDismiss.
     */
    private void unsubscribe() {
        if (userSubscription != null && !userSubscription.isUnsubscribed()) {
            userSubscription.unsubscribe();
        }
        if (errorSubscription != null && !errorSubscription.isUnsubscribed()) {
            errorSubscription.unsubscribe();
        }
    }

    private void showLoading() {
        // Child 1 of the switcher is the loading view and child 0 is the content. Disabling the
        // block button is what stops duplicate requests.
        viewSwitcher.setDisplayedChild(1);
        buttonBlock.setEnabled(false);
    }

    private void showContent() {
        viewSwitcher.setDisplayedChild(0);
        buttonBlock.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        // A retained instance keeps its state across configuration changes, so the dialog torn
        // down here must not run finish().
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // finish() does not run for a retained dialog torn down with its activity, so the
        // subscriptions are released here.
        unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * The listener is cleared after it is notified. A cancel followed by a dismiss runs this
     * twice, but only the first run reaches the listener.
     */
    private void finish() {
        showContent();
        if (resultListener != null) {
            if (blocked)
                resultListener.onSuccess();
            else
                resultListener.onFailure();
        }
        unsubscribe();
        setResultListener(null);
    }

    /**
     * finish() nulls the listener, so it has to be set again on every newly shown instance for
     * results to be delivered.
     */
    public void setResultListener(BlockResultListener l)
    {
        resultListener = l;
    }

}
