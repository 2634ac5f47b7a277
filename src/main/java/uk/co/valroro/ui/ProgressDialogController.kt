package uk.co.valroro.ui

import android.support.v4.app.FragmentManager
import rx.functions.Action1
import uk.co.valroro.ui.dialog.SimpleProgressDialog

/**
 * Follows a busy flag: shows a progress dialog while busy and closes it when no longer busy.
 */
class ProgressDialogController(private val fragmentManager: FragmentManager?) : Action1<Boolean> {

    private var dialog: SimpleProgressDialog? = null

    override fun call(busy: Boolean?) {
        if (busy == true) {
            if (dialog == null && fragmentManager != null) {
                dialog = SimpleProgressDialog.newInstance(true, false).also {
                    it.show(fragmentManager, ProgressDialogController::class.java.simpleName)
                }
            }
        } else {
            dialog?.dismissAllowingStateLoss()
            dialog = null
        }
    }
}
