package uk.co.valroro.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.joyundiluted.R

/**
 * Error alerts with an OK button.
 */
class AlertDialogs {

    object AlertDialogsInstance {

        /**
         * A context that can't hold a dialog (a service) shows the message as a toast.
         */
        @JvmStatic
        fun show(context: Context, title: String?, message: String?) {
            if (context is Activity) {
                AlertDialog.Builder(context)
                        .setView(DialogHelper.Views.createDialogView(context, title, message))
                        .setPositiveButton(R.string.ok_button, null)
                        .show()
            } else {
                Toast.makeText(context, "$title\n$message", Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {

        fun show(context: Context, title: String?, message: String?) = AlertDialogsInstance.show(context, title, message)

        fun show(title: Int, message: Int, context: Context) =
                AlertDialogsInstance.show(context, context.getString(title), context.getString(message))
    }
}
