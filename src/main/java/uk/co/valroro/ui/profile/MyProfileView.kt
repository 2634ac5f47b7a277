package uk.co.valroro.ui.profile

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.PostImage
import uk.co.valroro.ui.profile.edit.EditProfileActivity

/**
 * The signed-in user's profile header: avatar, verified mark, friend and post counts and the
 * custom fields that have values.
 */
class MyProfileView(context: Context) : BaseProfileView(context) {

    private val avatar: ImageView
    private val avatarProgress: View
    private val verified: View
    private val friends: TextView
    private val posts: TextView
    private val customFields: LinearLayout
    private val edit: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_my_profile_header, this, true)
        avatar = findViewById(R.id.my_profile_avatar)
        avatarProgress = findViewById(R.id.my_profile_avatar_progress)
        verified = findViewById(R.id.my_profile_verified)
        friends = findViewById(R.id.my_profile_friends)
        posts = findViewById(R.id.my_profile_posts)
        customFields = findViewById(R.id.my_profile_custom_fields)
        edit = findViewById(R.id.my_profile_edit)
    }

    fun setOnAvatarClick(onClick: () -> Unit) {
        avatar.setOnClickListener { onClick() }
    }

    /**
     * A bitmap, if given, is shown as it is; otherwise the image is loaded.
     */
    fun setAvatar(image: PostImage?, bitmap: Bitmap?) {
        if (bitmap != null) {
            avatar.setImageBitmap(bitmap)
        } else {
            image?.displayRounded(avatar)
        }
    }

    fun showAvatarProgress(show: Boolean) {
        avatarProgress.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setVerified(isVerified: Boolean) {
        verified.visibility = if (isVerified) View.VISIBLE else View.GONE
    }

    fun setFriendsNumber(count: Int) {
        friends.text = resources.getString(R.string.my_profile_friends, count)
    }

    fun setPostsNumber(count: Int) {
        posts.text = resources.getString(R.string.my_profile_posts, count)
    }

    fun setCustomFields(fields: List<CustomUserField>) {
        customFields.removeAllViews()
        edit.setOnClickListener {
            context.startActivity(EditProfileActivity.getIntent(context, ArrayList(fields.mapNotNull { it.customValue }), ArrayList(fields)))
        }
        fields.forEach { field ->
            val value = field.customValue ?: return@forEach
            customFields.addView(TextView(context).apply { text = "${field.title}: ${value.getString()}" })
        }
    }

    fun setCustomFieldsVisible(visible: Boolean) {
        customFields.visibility = if (visible) View.VISIBLE else View.GONE
        edit.visibility = customFields.visibility
    }
}
