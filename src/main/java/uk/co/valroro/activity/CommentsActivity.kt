package uk.co.valroro.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import rx.Subscription
import uk.co.valroro.api.AssetType
import uk.co.valroro.dialog.EmailConfirmationDialog
import uk.co.valroro.fragment.AddCommentFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.RequestCode
import uk.co.valroro.ui.post.comments.CommentFragment

/**
 * A post's comments with the commenting bar under them. The item's id comes in the extras under
 * "id"; a comment posted from the bar reloads the list when the list listens for new comments.
 */
open class CommentsActivity : BaseActionBarActivity() {

    private var assetType: AssetType = AssetType.posts
    private var newComments: Subscription? = null

    fun setAssetType(assetType: AssetType) {
        this.assetType = assetType
    }

    open fun getLayoutResId(): Int = R.layout.activity_comments

    open fun getCommentingBarContainerId(): Int = R.id.containerBottom

    open fun getRootViewId(): Int = R.id.my_content

    open fun getFragment(): Fragment = CommentFragment().apply { arguments = intent.extras }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        setActionBarState(ActionBarSettings.create(true))

        val id = intent.extras?.getLong("id", 0) ?: 0
        val list = getFragment()
        val bar = AddCommentFragment(id, false, false, assetType, getRootViewId())
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, list)
                .replace(getCommentingBarContainerId(), bar)
                .commit()
        newComments = bar.newCommentPosted.subscribe { refreshNow ->
            (list as? NewCommentListener)?.onNewCommentPosted(refreshNow)
        }
    }

    override fun onDestroy() {
        newComments?.unsubscribe()
        super.onDestroy()
    }

    /**
     * Opens the subscription offer; a purchase made there dismisses this screen's lock.
     */
    fun onSubscribeClicked() {
        startActivityForResult(Intent(this, PurchaseActivity::class.java), RequestCode.SUBSCRIPTION_PAGE_REQUEST.ordinal)
    }

    fun onConfirmEmailClicked(fragmentManager: FragmentManager) {
        EmailConfirmationDialog.show(this, userSession.getLatestUser()?.email)
    }
}
