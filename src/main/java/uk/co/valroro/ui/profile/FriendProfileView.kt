package uk.co.valroro.ui.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Participant
import uk.co.valroro.model.Relationship

/**
 * Another user's profile header: avatar, name, and the friend, message and follow buttons. The
 * friend button says what a click does for the current relationship.
 */
class FriendProfileView(context: Context) : BaseProfileView(context) {

    private val avatar: ImageView
    private val name: TextView
    private val friendButton: Button
    private val messageButton: Button
    private val followButton: Button
    private var following = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_friend_profile_header, this, true)
        avatar = findViewById(R.id.friend_profile_avatar)
        name = findViewById(R.id.friend_profile_name)
        friendButton = findViewById(R.id.friend_profile_friend)
        messageButton = findViewById(R.id.friend_profile_message)
        followButton = findViewById(R.id.friend_profile_follow)
        setFollowing(false)
    }

    fun setOnFriendClick(onClick: () -> Unit) = friendButton.setOnClickListener { onClick() }

    fun setOnMessageClick(onClick: () -> Unit) = messageButton.setOnClickListener { onClick() }

    /** The callback gets whether the user is followed now. */
    fun setOnFollowClick(onClick: (Boolean) -> Unit) = followButton.setOnClickListener { onClick(following) }

    fun showUser(user: Participant) {
        name.text = user.displayName
        user.display(avatar)
        val label = when (user.relationship) {
            Relationship.NO_RELATION -> if (user.canRequestFriendship()) R.string.add_as_friend else 0
            Relationship.OUTGOING_FRIEND_REQUEST -> R.string.user_friend_request_sent
            Relationship.INCOMING_FRIEND_REQUEST -> R.string.user_friend_request_accept
            Relationship.FRIEND -> R.string.user_unfriend
            else -> 0
        }
        friendButton.visibility = if (label == 0) View.GONE else View.VISIBLE
        if (label != 0) friendButton.setText(label)
        friendButton.isEnabled = user.relationship != Relationship.OUTGOING_FRIEND_REQUEST
    }

    fun setFollowing(following: Boolean) {
        this.following = following
        followButton.setText(if (following) R.string.friend_profile_unfollow else R.string.friend_profile_follow)
    }
}
