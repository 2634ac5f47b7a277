/*
 * Builds an FMMessagePn from a push Bundle whose path parameter 1 is "messages" and whose
 * parameter 2 is an identifier other than "0"; any other bundle yields null.
 */
package uk.co.valroro.deeplink.push

import android.os.Bundle

class FMMessagePnParser : NotificationCountPnParser() {

    override fun parse(bundle: Bundle): BasePn? {
        // Runs the parent parse before the inherited counts are read below; its return value is
        // ignored.
        super.parse(bundle)

        val message = getMessageString(bundle)
        val path = getPath(bundle)
        val type = getParamFromPath(path, 1)
        // A missing reduced-API-requests value becomes 0L.
        val reducedApiRequests = getReducedApiRequests(bundle) ?: 0L

        return if (type != null && type == KEY) {
            // A missing identifier defaults to "0", so it is rejected just like an explicit "0".
            val identifier = getParamFromPath(path, 2) ?: "0"

            if (identifier != "0") {
                FMMessagePn(
                    identifier,
                    totalCount,
                    msgUnreadCount,
                    friendsReqCount,
                    message,
                    path,
                    reducedApiRequests
                )
            } else {
                null
            }

        } else {
            null
        }
    }

    companion object {
        private const val KEY = "messages"
    }
}
