/*
 * A DialogFragment that puts the address given to show into its message. OK only closes the
 * dialog. Resend calls EmailConfirmationApi off the main thread and shows a toast for success or
 * failure. The address travels in the fragment arguments, so it survives re-creation. The API is
 * injected in onCreate, before the dialog or a resend can use it.
 */
package uk.co.valroro.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.widget.Toast
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uk.co.valroro.api.EmailConfirmationApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.joyundiluted.R

/**
 * Asks the user to confirm their e-mail address before going on, and can send the confirmation
 * mail again.
 */
class EmailConfirmationDialog : DialogFragment() {

    /**
     * Filled by the app component in onCreate; resend uses it.
     */
    @Inject lateinit var emailConfirmationApi: EmailConfirmationApi

    companion object {
        private const val EMAIL_KEY = "email"

        fun show(activity: FragmentActivity, email: String?) {
            val dialog = EmailConfirmationDialog()
            dialog.arguments = Bundle().apply { putString(EMAIL_KEY, email) }
            dialog.show(activity.supportFragmentManager, EmailConfirmationDialog::class.java.simpleName)
        }
    }

    /**
     * The same dialog as Java callers name it.
     */
    object SupportDialog {
        @JvmStatic
        fun show(activity: FragmentActivity, email: String?) = EmailConfirmationDialog.show(activity, email)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.appComponent.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null address shows as an empty string in the message.
        val email = arguments?.getString(EMAIL_KEY) ?: ""
        return AlertDialog.Builder(activity!!)
                .setTitle(R.string.email_confirmation_title)
                .setMessage(getString(R.string.email_confirmation_message, email))
                .setPositiveButton(R.string.ok_button, null)
                .setNeutralButton(R.string.email_confirmation_resend) { _, _ -> resend() }
                .create()
    }

    private fun resend() {
        // Uses the application context so the toasts can still show after the dialog is gone. If
        // the fragment is already detached, nothing is sent.
        val context = activity?.applicationContext ?: return
        // fromCallable runs the blocking call on the io scheduler and delivers on the main thread,
        // where Toast has to run. Any exception from the call ends in the error toast.
        Observable.fromCallable { emailConfirmationApi.resendEmailConfirmation(Any()) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { Toast.makeText(context, R.string.email_confirmation_sent, Toast.LENGTH_SHORT).show() },
                        { Toast.makeText(context, R.string.error_generic, Toast.LENGTH_SHORT).show() })
    }
}
