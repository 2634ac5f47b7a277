/*
 * Builds an FMFriendRequestPn, with the bundle's message and reduced-API value, when the first
 * path segment is friend_requests; otherwise returns null.
 */
package uk.co.valroro.deeplink.push

import android.os.Bundle

/**
 * Friend request notifications ("/friend_requests").
 */
class FMFriendRequestPnParser : PnParser() {

    override fun parse(bundle: Bundle): BasePn? {
        val path = getPath(bundle)
        return if (getParamFromPath(path, 1) == KEY) {
            FMFriendRequestPn(getMessageString(bundle), path, getReducedApiRequests(bundle))
        } else {
            null
        }
    }

    companion object {
        private const val KEY = "friend_requests"
    }
}
