package uk.co.valroro.ui.base

/**
 * The follow control of a hashtag's toolbar: which action it offers for which hashtag.
 */
data class FollowAction(var type: FollowType, val hashtag: String?) {

    enum class FollowType {
        follow,
        unfollow,
        none
    }
}
