/*
 * Fallback parser that wraps the message, path and reduced-API-requests value in a GenericPn,
 * returning null only when message and path are both null or empty.
 */
package uk.co.valroro.deeplink.push

import android.os.Bundle

class GenericPnParser : PnParser() {

    override fun parse(bundle: Bundle): BasePn? {
        val message = getMessageString(bundle)
        val path = getPath(bundle)
        getParamFromPath(path, 1)
        val reducedApiRequests = getReducedApiRequests(bundle)

        if (message.isNullOrEmpty() && path.isNullOrEmpty()) {
            return null
        }

        return GenericPn(message, path, reducedApiRequests)
    }
}
