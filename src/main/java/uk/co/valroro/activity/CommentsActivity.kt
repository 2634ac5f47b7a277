package uk.co.valroro.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import rx.Subscription
import uk.co.valroro.api.AssetType
import uk.co.valroro.dialog.EmailConfirmationDialog
import uk.co.valroro.fragment.AddCommentFragment
import uk.co.valroro.fragment.StickerBinder
import uk.co.valroro.injection.KodeinHolder
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.presenter.ProgressIndicator
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.RequestCode
import uk.co.valroro.ui.post.comments.CommentFragment

/**
 * A post's comments with the commenting bar under them. The item's id comes in the extras under
 * "id"; a comment posted from the bar reloads the list when the list listens for new comments.
 */
open class CommentsActivity : BaseActionBarActivity(), KodeinHolder {

    private var assetType: AssetType = AssetType.posts
    private var newComments: Subscription? = null
    private var bar: AddCommentFragment? = null
    private val kodein = Kodein {
        StickerBinder(this)
        bind<ProgressIndicator>() with instance(UploadProgress(this@CommentsActivity))
    }

    /** The commenting bar finds the attachment's upload progress here, and its sticker pages their listener. */
    override fun getKodein(): Kodein = kodein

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
        this.bar = bar
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, list)
                .replace(getCommentingBarContainerId(), bar)
                .commit()
        newComments = bar.newCommentPosted.subscribe { refreshNow ->
            (list as? NewCommentListener)?.onNewCommentPosted(refreshNow)
        }
    }

    /**
     * Picked media goes to the commenting bar; the bar's GIF picker is started from its fragment,
     * whose index rides in the request code's upper bits.
     */
    override fun routeActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            activityResultHandler.onActivityResult(requestCode and 0xFFFF, resultCode, data, this, bar?.attachMediaPresenter)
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

/**
 * An attachment's upload progress over the comments; the upload reports it from its own threads.
 */
private class UploadProgress(private val activity: Activity) : ProgressIndicator {
    private val dialog by lazy {
        ProgressDialog(activity).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setMessage(activity.getString(R.string.comment_uploading_shortly))
            max = 100
        }
    }

    override fun setVisibility(visible: Boolean) = activity.runOnUiThread {
        if (visible) dialog.show() else dialog.dismiss()
    }

    override fun setProgress(progress: Int) = activity.runOnUiThread { dialog.progress = progress }
}
