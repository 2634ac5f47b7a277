/*
 * A dialog that lets the user edit their display name, checks it as they type, sends valid names
 * to a service and hands the updated user back through deliver. onCreateDialog finds the views,
 * reads the starting name from the arguments, then wires the validator, the buttons and a text
 * watcher. The validator's callback sets error or helper text on the input layout, and
 * enableDisableSave toggles the update button. The result of a send arrives on the service's
 * success and error observables, which are subscribed in onResume and released in onPause. Success
 * delivers the user and dismisses the dialog; errors are turned into alert dialogs by
 * changeNameErrorCallback.
 */
package uk.co.valroro.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import javax.inject.Inject
import org.jetbrains.anko.enabled
import org.jetbrains.anko.onClick
import rx.Subscription
import uk.co.valroro.api.request.ChangeDisplayNameRequest
import uk.co.valroro.api.service.ChangeDisplayNameService
import uk.co.valroro.api.service.UserAccountService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.handlers.ServiceErrorCallback
import uk.co.valroro.fragment.BaseDialogFragment
import uk.co.valroro.joyundiluted.R.id as ViewIds
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.User
import uk.co.valroro.ui.profile.edit.IUsernameValidatorCallback
import uk.co.valroro.ui.profile.edit.UsernameValidator

class ChangeNameDialogFragment : BaseDialogFragment<User?>() {
    /**
     * These values are compared with the server's error values in changeNameErrorCallback;
     * KEY_DISPLAY_NAME is used there as a map key instead.
     */
    private val KEY_NOT_AVAILABLE = "not_available"
    private val KEY_DISPLAY_NAME_UNAVAILABLE = "display_name_change_unavailable"
    private val KEY_DISPLAY_NAME = "display_name"

    @Inject lateinit var changeDisplayNameService: ChangeDisplayNameService
    @Inject lateinit var userHelper: UserHelper
    @Inject lateinit var userAccountService: UserAccountService

    /**
     * Both subscriptions are kept so subscribe can skip live ones and unsubscribe can release them
     * when the dialog pauses.
     */
    private var changeNameSubscriptionSuccess: Subscription? = null
    private var changeNameSubscriptionFailed: Subscription? = null

    private var usernameValidator : UsernameValidator? = null
    private var initialName: String? = null

    private var subtitle      : TextView? = null
    private var usernameTextInputEdit: TextInputEditText? = null
    private var usernameTextInputLayout: TextInputLayout? = null
    private var dialogCancelButton: TextView? = null

    companion object {
        val USERNAME = "username"

        /**
         * The name is stored under USERNAME and read back as initialName in onCreateDialog; a null
         * name is stored as given.
         */
        fun newInstance(currentUserName: String?) : ChangeNameDialogFragment {
            val fragment = ChangeNameDialogFragment()
            val args = Bundle()
            args.putString(USERNAME, currentUserName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Injection runs in the constructor, so the lateinit services are set before onCreateDialog or
     * onResume use them.
     */
    init {
        DiscipleApplication.appComponent.inject(this)
    }

    fun initViews() {
        subtitle        = view?.findViewById(ViewIds.subtitle) as TextView?

        usernameTextInputEdit  = view?.findViewById<View>(ViewIds.update_username_container)?.findViewById(ViewIds.text_input_edittext) as TextInputEditText?
        usernameTextInputLayout = view?.findViewById(ViewIds.update_username_container) as TextInputLayout

        dialogCancelButton  = view?.findViewById(ViewIds.dialog_change_name_cancel_button) as TextView?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        initViews()
        initialName = arguments?.getString(ChangeNameDialogFragment.USERNAME)
        setupEditText()
        // setupEditText must run first, because it creates the validator that the !! here needs.
        enableDisableSave(usernameValidator!!.validate(usernameTextInputEdit?.text.toString()))

        return dialog
    }

    fun setupEditText() {
        subtitle?.text = getString(R.string.dialog_change_username_subtitle, initialName)
        usernameValidator = UsernameValidator(initialName, 26, usernameValidatorCallback)

        view?.findViewById<TextView>(ViewIds.dialog_change_name_update_button)?.onClick { it ->
            val name = usernameTextInputEdit?.text?.toString()
            // The text is checked again at click time, so an invalid name is logged and never
            // sent.
            if (usernameValidator!!.validate(name)) {
                // The request returns nothing here; its result comes back through the observables
                // subscribed in subscribe.
                changeDisplayNameService.update(ChangeDisplayNameRequest(name))
            } else {
                DebugLog.logTag("Username is not valid")
            }
        }

        dialogCancelButton?.onClick {
            dismiss()
        }

        usernameTextInputEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit reruns validation; the callback updates the layout's text and the
                // returned flag enables or disables the update button.
                enableDisableSave(usernameValidator!!.validate(usernameTextInputEdit?.text?.toString()))
            }
        })

        // The text is set after the watcher is added, so the watcher also runs once for the
        // initial name.
        usernameTextInputEdit?.setText(initialName)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_change_name
    }

    override fun onResume() {
        super.onResume()

        // Subscribing in onResume and releasing in onPause means results are only handled while
        // the dialog is in the foreground.
        subscribe()
    }

    override fun onPause() {
        super.onPause()

        unsubscribe()
    }

    fun subscribe() {
        // The null-or-unsubscribed check stops a second onResume from adding a duplicate
        // subscription.
        if (changeNameSubscriptionSuccess == null || changeNameSubscriptionSuccess!!.isUnsubscribed) {
            changeNameSubscriptionSuccess = changeDisplayNameService.asObservable().subscribe {
                // The user is delivered before dismissing, so the caller gets the result even
                // though the dialog closes.
                deliver(it.user)
                dismiss()
            }
        }

        if (changeNameSubscriptionFailed == null || changeNameSubscriptionFailed!!.isUnsubscribed) {
            changeNameSubscriptionFailed = changeDisplayNameService.errorObservable().subscribe(changeNameErrorCallback)
        }
    }

    fun unsubscribe() {
        // Once released, the isUnsubscribed check in subscribe lets the next onResume subscribe
        // again.
        if (changeNameSubscriptionSuccess != null && !changeNameSubscriptionSuccess!!.isUnsubscribed) {
            changeNameSubscriptionSuccess!!.unsubscribe()
        }
        if (changeNameSubscriptionFailed != null && !changeNameSubscriptionFailed!!.isUnsubscribed) {
            changeNameSubscriptionFailed!!.unsubscribe()
        }
    }

    // Maps the server's error keys for the "user" or display name field to an alert
    var changeNameErrorCallback = ServiceErrorCallback { errorMap, networkError ->
        val containsKeyUser = errorMap?.containsKey("user")
        // The check is nullable because errorMap can be null; a null map takes the else path,
        // finds no display name key either, then shows the generic error and dismisses.
        if (containsKeyUser != null && containsKeyUser) {
            val userErrors = errorMap?.get("user")
            // Values other than the two known keys show no alert, and the dialog stays open.
            when (userErrors) {
                KEY_DISPLAY_NAME_UNAVAILABLE -> {
                    DialogHelper.showAlertDialog(activity!!, getString(R.string.something_wrong), getString(R.string.dialog_alert_error_name_change_unavailable))
                }
                KEY_NOT_AVAILABLE -> {
                    DialogHelper.showAlertDialog(activity!!, getString(R.string.error_message_user_taken), getString(R.string.error_message_user_taken_desc))
                }
            }
        } else {
            val display_name_errors = errorMap?.containsKey(KEY_DISPLAY_NAME)
            if (display_name_errors != null && display_name_errors) {
                val display_name = errorMap?.get(KEY_DISPLAY_NAME)
                when (display_name) {
                    // A taken name leaves the dialog open, while any other display name error
                    // shows the generic alert and closes it.
                    KEY_NOT_AVAILABLE -> {
                        DialogHelper.showAlertDialog(activity!!, getString(R.string.error_message_user_taken), getString(R.string.error_message_user_taken_desc))
                    }
                    else -> {
                        DialogHelper.showAlertDialog(activity!!, getString(R.string.something_wrong), getString(R.string.error_generic))
                        dismiss()
                    }
                }
            } else {
                DialogHelper.showAlertDialog(activity!!, getString(R.string.something_wrong), getString(R.string.error_generic))
                dismiss()
            }
        }
    }

    fun enableDisableSave(enabled: Boolean) {
        // The button is looked up on every call, and nothing happens when the view is null.
        view?.findViewById<TextView>(ViewIds.dialog_change_name_update_button)?.run { this.enabled = enabled }
    }

    var usernameValidatorCallback: IUsernameValidatorCallback = object: IUsernameValidatorCallback {
        override fun onTooShort() {
            usernameTextInputLayout?.error = getString(R.string.error_message_empty_username)
        }

        // An unchanged name shows the question helper text and disables the update button.
        override fun onSameAsInitial() {
            usernameTextInputLayout?.helperText = getString(R.string.dialog_change_username_question_subtitle)
            enableDisableSave(false)
        }

        override fun onTooLong() {
            usernameTextInputLayout?.error = getString(R.string.error_message_validate_username)
        }

        override  fun onValid() {
            usernameTextInputLayout?.helperText = getString(R.string.dialog_change_username_question_subtitle)
        }
    }
}
