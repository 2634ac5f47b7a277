/*
 * Dialog where the user types a text post next to their avatar, then hands the text to a
 * PostListener. onCreateDialog injects sessionHelper, inflates the layout into an AlertDialog and
 * sends both the post button and the keyboard's Go action down one path: a length check, then
 * submitPost. submitPost shows the loader and disables input before checking the text, and turns
 * them back on only when the text is empty. After the listener is called, nothing in this class
 * re-enables the controls. The listener comes from the one-argument constructor or, failing that,
 * from the host activity in onAttach.
 */
package uk.co.valroro.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.util.AlertDialogs;
import uk.co.valroro.helpers.DialogHelper;
import uk.co.valroro.helpers.RelativeTimeFormatter;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.PostImage;

public class PostDialogFragment extends DialogFragment {

    public static final String TAG = "bp";

    /**
     * Called by submitPost with the entered text; set either by the constructor or by onAttach.
     */
    private PostListener listener;
    private EditText postText;
    private View postButton;
    private View loaderView;
    private AlertDialog.Builder dialogBuilder;

    /**
     * Filled by the inject call in onCreateDialog and used there to load the current user's
     * avatar.
     */
    @Inject
    public UserHelper sessionHelper;

    public PostDialogFragment() {
        super();
    }

    /**
     * Retained so the listener, which cannot go in arguments, survives configuration changes. The
     * no-argument constructor leaves listener to onAttach.
     */
    @SuppressLint("ValidFragment")
    public PostDialogFragment(PostListener listener) {
        this.listener = listener;
        setRetainInstance(true);
    }

    /**
     * A dialog that the system made again through the no-argument constructor posts to its host
     * activity when that is a PostListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor takes precedence; the host activity is only used
        // when none was given.
        if (listener == null && context instanceof PostListener) {
            listener = (PostListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscipleApplication.from(getActivity());
        // Injection must run before sessionHelper is read further down in this method.
        DiscipleApplication.getAppComponent().inject(this);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the AlertDialog supplies the container for the view.
        View dialogView = inflater.inflate(R.layout.popup_new_livestream_post, null);

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        // The dialog is created before the listeners are attached so that they can capture it as a
        // final local to change its soft-input mode.
        final Dialog dialog = dialogBuilder.create();
        RelativeTimeFormatter.formatDateTime(System.currentTimeMillis());

        postText = (EditText) dialogView.findViewById(R.id.newPostText);
        postText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus forces the soft keyboard to show for this dialog's window.
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        loaderView = dialogView.findViewById(R.id.loader);

        postButton = dialogView.findViewById(R.id.post);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean validLength = isLengthValid();
                if (validLength) {
                    submitPost();
                }
            }
        });

        postText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is consumed. The keyboard is hidden whether or not the text
                // passes the length check, and other actions return false so the default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    if (isLengthValid()) {
                        submitPost();
                    }
                    return true;
                }
                return false;
            }
        });

        ImageView imageView = (ImageView) dialogView.findViewById(R.id.statusitem_postedbythumb);
        PostImage image = sessionHelper.getLatestUser().getImage();
        // Falls back to the default avatar drawable when the user has no image.
        if (image != null) {
        	image.displayRounded(imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_user_avatar_default);
        }

        return dialog;
    }

    /**
     * Accepts up to 1000 characters, counted with String.length. At 1000 it returns true. At 1001
     * it shows an alert with an OK button and returns false, and the post dialog stays open with
     * its text kept.
     */
    private boolean isLengthValid() {
        boolean valid = true;
        String text = postText.getEditableText().toString();
        if (text.length() > 1000) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(DialogHelper.Views.createDialogView(
                            getActivity(), R.string.live_chat_max_chars_title, R.string.live_chat_max_chars_desc))
                    .setPositiveButton(R.string.ok_button, listener)
                    .show();
            valid = false;
        }
        return valid;
    }

    /**
     * The loader is shown and input disabled before the emptiness check. The empty branch below
     * has to undo all three changes, otherwise the dialog stays locked.
     */
    private void submitPost() {
        loaderView.setVisibility(View.VISIBLE);
        postText.setEnabled(false);
        postButton.setEnabled(false);

        String text = postText.getEditableText().toString();
        // TextUtils.isEmpty only rejects zero-length text, so whitespace-only text is still passed
        // to the listener.
        if (!TextUtils.isEmpty(text)) {
            listener.onPostText(text);
        } else {
            AlertDialogs.AlertDialogsInstance.show(getActivity(),
                    getResources().getString(R.string.error_message_nocontent),
                    getResources().getString(R.string.error_message_nocontent_desc));

            loaderView.setVisibility(View.GONE);
            postText.setEnabled(true);
            postButton.setEnabled(true);
        }
    }

    /**
     * Receives the raw text exactly as typed.
     */
    public interface PostListener {
        void onPostText(String text);
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, the dismiss message is cleared before the view is destroyed, so
        // a configuration change does not dismiss the dialog along with its view.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
