package uk.co.valroro.deeplink.push

import android.os.Bundle

/**
 * Notifications that carry only a text, with no data payload.
 */
class SimplePnParser : PnParser() {

    override fun parse(bundle: Bundle): BasePn? {
        val message = getMessageString(bundle)
        return if (message.isNotEmpty() && getDataString(bundle).isEmpty()) {
            GenericPn(message, "", getReducedApiRequests(bundle))
        } else {
            null
        }
    }
}
