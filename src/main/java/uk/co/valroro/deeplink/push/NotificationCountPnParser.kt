package uk.co.valroro.deeplink.push

import android.os.Bundle
import com.google.gson.JsonObject
import uk.co.valroro.api.response.UnreadPostCounts
import uk.co.valroro.application.ApiModule

open class NotificationCountPnParser : PnParser() {

    private val totalCountKey = "total_notifications_count"
    private val friendRequestsCountKey = "friend_requests_count"
    private val unreadMessagesCountKey = "unread_messages_count"
    private val unreadPostCountsKey = "unread_post_counts"

    /**
     * All three counts stay -1 until a bundle with data JSON is parsed; subclasses read these
     * fields after calling parse, so each call overwrites the previous values.
     */
    var friendsReqCount = -1
    var msgUnreadCount = -1
    var totalCount = -1

    private var unreadPostCounts = UnreadPostCounts()

    override fun parse(bundle: Bundle): BasePn? {
        val message = getMessageString(bundle)
        val dataAsJson = getDataAsJson(bundle)
        val reducedApiRequests = getReducedApiRequests(bundle)

        return if (dataAsJson != null) {
            val path = getPath(bundle)

            // Each count field is filled from the key on the line shown, so friendsReqCount gets
            // the total count, msgUnreadCount the friend request count, and totalCount the unread
            // message count.
            friendsReqCount = dataAsJson.readInt(totalCountKey, -1)
            msgUnreadCount = dataAsJson.readInt(friendRequestsCountKey, -1)
            totalCount = dataAsJson.readInt(unreadMessagesCountKey, -1)
            unreadPostCounts = dataAsJson.getUnreadPosts(unreadPostCountsKey)

            // Only a bundle without a path counts as a pure count update; any path makes this
            // parser give null so that path-based parsers can handle it.
            if (path.isNullOrEmpty() && (friendsReqCount >= 0 || msgUnreadCount >= 0 || totalCount >= 0 || unreadPostCounts.size() > 0)) {
                NotificationCountPn(
                    unreadPostCounts,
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

    private fun JsonObject.getUnreadPosts(key: String): UnreadPostCounts =
        if (has(key)) ApiModule.UnreadPostsCountsInOut()
            .deserialize(get(key), UnreadPostCounts::class.java, null) as UnreadPostCounts
        else UnreadPostCounts()

    private fun JsonObject.readInt(key: String, defaultValue: Int): Int {
        // A key that is present with a non-numeric value throws instead of using the default.
        return if (has(key)) get(key).asInt else defaultValue
    }
}
