/*
 * A parcelable notification for a single post. Its deep link takes the post id from the path and
 * opens that post's comments through AppNavigator.
 */
package uk.co.valroro.deeplink.push

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * A post: the path is "/posts/{id}"; opening it shows the post with its comments.
 */
class PostPn(message: String?, path: String?, reducedApi: Long?) : BasePn(message, path, reducedApi), Parcelable {

    override fun executeDeepLink(activity: FragmentActivity, uiSectionManager: UiSectionManager,
                                 subscriptionStatusManager: SubscriptionStatusManager): Boolean {
        // For "/posts/42", segment 2 is "42" and the comments of post 42 open. A missing or
        // non-numeric id returns false and opens nothing. DeepLinkPnParser only builds a PostPn
        // when that segment parses.
        val postId = getPathSegment(2)?.toLongOrNull() ?: return false
        AppNavigator(activity).startComments(postId)
        return true
    }

    /**
     * Reads message, path, then the nullable reducedApi, in the order BasePn.writeToParcel writes
     * them.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readValue(Long::class.java.classLoader) as Long?)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostPn> = object : Parcelable.Creator<PostPn> {
            override fun createFromParcel(source: Parcel): PostPn = PostPn(source)
            override fun newArray(size: Int): Array<PostPn?> = arrayOfNulls(size)
        }
    }
}
