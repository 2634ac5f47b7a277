/*
 * Turns a push bundle whose first path segment is posts or live into a PostPn or LivePn, and
 * returns null for any other path.
 */
package uk.co.valroro.deeplink.push

import android.os.Bundle

/**
 * Links to a post ("/posts/{id}") and to the live stream ("/live").
 */
class DeepLinkPnParser : PnParser() {

    override fun parse(bundle: Bundle): BasePn? {
        val path = getPath(bundle)
        val message = getMessageString(bundle)
        val reducedApiRequests = getReducedApiRequests(bundle)
        return when (getParamFromPath(path, 1)) {
            // A post also needs a numeric second segment. So "/posts/42" gives a PostPn, and
            // "/posts/abc" or "/posts" gives null.
            POSTS -> if (getParamFromPath(path, 2)?.toLongOrNull() != null) PostPn(message, path, reducedApiRequests) else null
            LIVE -> LivePn(message, path, reducedApiRequests)
            else -> null
        }
    }

    companion object {
        private const val POSTS = "posts"
        private const val LIVE = "live"
    }
}
