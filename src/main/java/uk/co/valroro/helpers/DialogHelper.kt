/*
 * Builds each dialog here from one content view, a bold title over a message or over any other
 * view, so these dialogs look alike. The AlertDialog gets that view in place of its own title and
 * message. The Views overloads that take resource ids turn them into strings and end in
 * createTitledView, and the companion's dialogs all go through builder and then add their buttons.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import uk.co.valroro.joyundiluted.R

/**
 * The app's simple dialogs, and the title-and-message views that other dialogs show.
 */
class DialogHelper {

    /**
     * Content views: a bold title over a message or over another view.
     */
    object Views {

        /**
         * The message becomes a plain TextView; a null title or message leaves that text empty.
         */
        @JvmStatic
        fun createDialogView(context: Context, title: CharSequence?, message: CharSequence?): View {
            val messageView = TextView(context)
            messageView.text = message
            return createTitledView(context, title, messageView)
        }

        @JvmStatic
        fun createDialogView(context: Context, title: Int, message: CharSequence?): View =
                createDialogView(context, context.getString(title), message)

        @JvmStatic
        fun createDialogView(context: Context, title: Int, message: Int): View =
                createDialogView(context, context.getString(title), context.getString(message))

        @JvmStatic
        fun createTitledView(context: Context, title: Int, content: View): View =
                createTitledView(context, context.getString(title), content)

        @JvmStatic
        fun createTitledView(context: Context, title: CharSequence?, content: View): View {
            // 16 dp in pixels: at a density of 2.0 the sides and top get 32 px and the gap under
            // the title gets 16 px, while the bottom gets none.
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.setPadding(padding, padding, padding, 0)
            val titleView = TextView(context)
            titleView.text = title
            // Keeps the TextView's own typeface and only makes it bold.
            titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            titleView.setPadding(0, 0, 0, padding / 2)
            layout.addView(titleView)
            layout.addView(content)
            return layout
        }
    }

    object ListBuilder {

        /**
         * A title over a list of the entries of the string array itemsRes.
         */
        @JvmStatic
        fun createList(context: Context, title: Int, itemsRes: Int, listener: AdapterView.OnItemClickListener): View {
            val list = ListView(context)
            // Each entry of the string array becomes one row in the platform's single-line list
            // item, and the listener gets the tapped row's position.
            list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, context.resources.getStringArray(itemsRes))
            list.onItemClickListener = listener
            return Views.createTitledView(context, title, list)
        }
    }

    companion object {

        /**
         * AlertDialog's own title and message stay unset; the text reaches the dialog only through
         * the custom view.
         */
        private fun builder(context: Context, title: CharSequence?, message: CharSequence?): AlertDialog.Builder =
                AlertDialog.Builder(context).setView(Views.createDialogView(context, title, message))

        fun showOkAlert(title: Int, message: Int, activity: Activity) {
            showAlertDialog(activity, activity.getString(title), activity.getString(message))
        }

        fun showAlertDialog(activity: Activity, title: String?, message: String?) {
            // A null listener on OK just closes the dialog.
            builder(activity, title, message).setPositiveButton(R.string.ok_button, null).show()
        }

        /**
         * Asks before unfollowing the hashtag text; onConfirm runs on "yes".
         */
        fun showConfirmation(context: Context, text: String?, onConfirm: () -> Unit) {
            // The title is the unfollow text; text is shown only as the message.
            builder(context, context.getString(R.string.hashtag_unfollow), text)
                    .setPositiveButton(R.string.yes_button, { _, _ -> onConfirm() })
                    .setNegativeButton(R.string.no_button, null)
                    .show()
        }

        /**
         * Works like showConfirmation, but onConfirm receives the dialog that was confirmed.
         */
        fun showUnfollowConfirmation(activity: Activity, hashtag: String?, onConfirm: (DialogInterface) -> Unit) {
            builder(activity, activity.getString(R.string.hashtag_unfollow), hashtag)
                    .setPositiveButton(R.string.yes_button, { dialog, _ -> onConfirm(dialog) })
                    .setNegativeButton(R.string.no_button, null)
                    .show()
        }

        /**
         * Asks before leaving the group; onLeave runs on "yes".
         */
        fun showLeaveGroupDialog(activity: Activity?, onLeave: () -> Unit) {
            // A null activity shows nothing and never calls onLeave.
            if (activity == null) return
            builder(activity, activity.getString(R.string.warning), "Do you want to leave this group?")
                    .setPositiveButton(R.string.yes_button, { _, _ -> onLeave() })
                    .setNegativeButton(R.string.no_button, null)
                    .show()
        }

        /**
         * Tells that the group can't be opened; onClose runs when the dialog goes away.
         */
        fun showGroupNotSearchable(activity: Activity, onClose: () -> Unit) {
            // onClose runs on any dismissal, including back or a touch outside, not only on OK.
            builder(activity, activity.getString(R.string.something_wrong), "This group is private.")
                    .setPositiveButton(R.string.ok_button, null)
                    .setOnDismissListener { onClose() }
                    .show()
        }

        /**
         * Warns that this Android version will lose support; onShown records that it was shown.
         */
        fun showDeprecationWarning(activity: Activity, onShown: () -> Unit) {
            builder(activity, activity.getString(R.string.warning),
                    "Your version of Android will soon no longer be supported by this app.")
                    .setPositiveButton(R.string.ok_button, null)
                    .show()
            // Called as soon as the dialog is shown, not when OK is tapped, so the warning counts
            // as seen even if it is closed some other way.
            onShown()
        }
    }
}
