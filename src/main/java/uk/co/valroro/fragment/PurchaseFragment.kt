package uk.co.valroro.fragment

import android.app.Activity
import android.content.Intent

/**
 * The subscription offer opened from inside the app. A finished purchase closes its screen with
 * a result that asks the caller to dismiss what the purchase unlocks.
 */
class PurchaseFragment : PayWallFragment() {

    companion object {
        val dismissExtra = "dismiss"
    }

    /**
     * The result key under its other name.
     */
    object ResultKey {
        @JvmStatic
        fun key(): String = dismissExtra
    }

    override fun onPurchaseFinished() {
        subscriptionStatusManager.markPurchased()
        activity?.run {
            setResult(Activity.RESULT_OK, Intent().putExtra(dismissExtra, true))
            finish()
        }
    }
}
