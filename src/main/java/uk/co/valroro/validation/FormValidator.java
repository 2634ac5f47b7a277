/*
 * Validates email and password fields, showing an error on a failing field and moving focus to it.
 * Each validate method builds a failure condition and passes it to showError, which returns true
 * only when that condition is false.
 */
package uk.co.valroro.validation;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.valroro.joyundiluted.R;

public class FormValidator {

	public static boolean validateEmail(EditText editText) {
		return showError(
			editText,
			R.string.error_message_validate_email,
			TextUtils.isEmpty(editText.getText())
				|| !Patterns.EMAIL_ADDRESS.matcher(editText.getText()).matches()
		);
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean validatePassword(EditText editText) {
		// A password containing a newline, tab or carriage return is rejected with its own message
		// before the length check runs.
		if(editText.getText().toString().matches(".*[\n\t\r].*")) {
			return showError(
				editText,
				R.string.error_message_validate_password_special_characters,
				true
			);
		}
		return showError(
			editText,
			R.string.error_message_validate_password,
				TextUtils.isEmpty(editText.getText())
						|| editText.getText().toString().length() < 8
		);
	}

	/**
	 * When error is true, sets the message resolved from errorId, focuses the view and returns
	 * false. Otherwise it leaves the view unchanged.
	 */
	public static boolean showError(TextView textView, @StringRes int errorId, boolean error) {
		if (error) {
			textView.setError(textView.getResources().getString(errorId));
			textView.requestFocus();
			return false;
		} else {
			return true;
		}
	}
}
