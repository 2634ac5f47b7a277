/*
 * Screen that sends a password reset request for an email address and then switches to a
 * confirmation view. onCreate injects the services and reads an optional preloadedEmail argument.
 * onCreateView wires the email field, the two buttons and a ViewSwitcher. onResume subscribes
 * through BaseFragment helpers to the service's result stream and its separate RetrofitError
 * stream. submitResetRequest validates the address, shows the loader and calls update. Success
 * hides the loader, flips the switcher and sets emailSent, which onSaveInstanceState keeps so a
 * recreated view opens on the confirmation page. A preloaded email changes both the button label
 * and the success message.
 */
package uk.co.valroro.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.api.request.PasswordResetRequest;
import uk.co.valroro.api.service.PasswordResetService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.ImageHelpers;
import uk.co.valroro.helpers.ImageUtils;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;

public class ResetPasswordFragment extends BaseFragment {

    @Inject
    protected PasswordResetService passwordResetService;

    @Inject
    ImageHelpers imageLoader;

    private ProgressBar loader;
    private TextView emailField, messageView;
    private Button resetButton;
    private Button continueButton;
    private ViewSwitcher switcher;
    /**
     * Becomes true after a successful response and is saved and restored under the key
     * "email_sent".
     */
    private boolean emailSent;
    /**
     * Null unless the arguments contain "preloadedEmail". When set and non-empty, it selects the
     * change-password wording.
     */
    private String preloadedEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DiscipleApplication.getAppComponent().inject(this);

        Bundle arguments = this.getArguments();
        // A missing bundle or a missing key leaves preloadedEmail null.
        if (arguments != null && arguments.containsKey("preloadedEmail")) {
            preloadedEmail = arguments.getString("preloadedEmail");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflateView(inflater, container, R.layout.fragment_reset_password);

        // Restored before the switcher is looked up below, so the showNext check sees the saved
        // value.
        if (savedInstanceState != null) {
            emailSent = savedInstanceState.getBoolean("email_sent");
        }

        emailField = (TextView) rootView.findViewById(R.id.email);
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the validation error shown by submitResetRequest.
                emailField.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action submits exactly like the reset button; other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitResetRequest();
                    return true;
                }
                return false;
            }
        });

        resetButton = (Button) rootView.findViewById(R.id.btn_reset_password);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResetRequest();
            }
        });

        continueButton = (Button) rootView.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue finishes the host activity rather than going back to the form.
                getActivity().finish();
            }
        });

        loader = (ProgressBar) rootView.findViewById(R.id.loader);
        // The message id is taken from the design support library's R, not the app's R.
        messageView = (TextView) rootView.findViewById(android.support.design.R.id.message);

        switcher = (ViewSwitcher) rootView.findViewById(R.id.viewswitcher);
        // Moves from the form to the confirmation child when a previous instance had already sent
        // the email.
        if (emailSent) {
            switcher.showNext();
        }

        //reset_password_image
        ImageView imageView = (ImageView) rootView.findViewById(R.id.reset_password_image);
        View overlayView = rootView.findViewById(R.id.reset_password_image_overlay);
        int overlayColor = ImageUtils.Companion.applyAlphaPercent(getResources(),
                R.color.ref_password_reset_background_overlay_color, R.integer.ref_password_reset_background_overlay_opacity_percent);
        Drawable drawable = getResources().getDrawable(R.drawable.ref_password_reset_background);
        // Bitmap backgrounds are loaded through ImageHelpers and get the coloured overlay. Any
        // other drawable type is set directly and the overlay is hidden, using INVISIBLE so it
        // keeps its place in the layout.
        if (drawable instanceof BitmapDrawable) {
            ImageHelpers.Companion.loadImage(imageView, R.drawable.ref_password_reset_background, getActivity());
            overlayView.setBackgroundColor(overlayColor);
            overlayView.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageDrawable(drawable);
            overlayView.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the fields are set. A non-empty preloaded email prefills the
        // field and relabels the button.
        if (preloadedEmail != null && !preloadedEmail.isEmpty() && emailField != null) {
            emailField.setText(preloadedEmail);
            resetButton.setText(R.string.change_password);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        subscribeService(passwordResetService, new Action1<Void>() {
            @Override
            public void call(Void response) {
                loader.setVisibility(View.GONE);
                switcher.showNext();
                emailSent = true;
                if (preloadedEmail != null && !preloadedEmail.isEmpty()) {
                    messageView.setText(R.string.reset_successful_change);
                } else {
                    messageView.setText(R.string.reset_successful);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // A failure only hides the loader; the form stays visible so the user can submit
                // again.
                DebugLog.logObject(error);
                loader.setVisibility(View.GONE);
            }
        });

        // Errors published on the service's separate RetrofitError stream also hide the loader.
        subscribeObservable(passwordResetService.errorObservable(),
                new Action1<RetrofitError>() {
                    @Override
                    public void call(RetrofitError error) {
                        loader.setVisibility(View.GONE);
                        DebugLog.countCalls(error.toString());
                    }
                });
    }

    private void submitResetRequest() {
        // The keyboard is hidden before validation, so it also closes when the address is
        // rejected.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);

        final String email = emailField.getEditableText().toString();
        // Checked against Patterns.EMAIL_ADDRESS. Text with no domain part fails, sets an error on
        // the field and sends no request.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(getResources().getString(R.string.error_message_validate_email));
        } else {
            loader.setVisibility(View.VISIBLE);
            passwordResetService.update(new PasswordResetRequest(email));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreateView reads.
        outState.putBoolean("email_sent", emailSent);
    }
}
