/*
 * Shows the comments screen for one article. At construction it sets the asset type to files.
 * onCreate sets a back-arrow action bar and puts an ArticleBarFragment in the article_bar slot,
 * while getFragment supplies the comments fragment. Both fragments read the same long id from the
 * intent extras under ARG_ARTICLE_ASSET_ID, so callers should start it with getBundle's extras.
 */
package uk.co.valroro.ui.article.comments

import android.os.Bundle
import android.support.v4.app.Fragment
import uk.co.valroro.activity.CommentsActivity
import uk.co.valroro.api.AssetType
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.NavIconMode
import uk.co.valroro.ui.article.main.ArticleBarFragment

class ArticleCommentsActivity : CommentsActivity() {

    init {
        // Runs at construction, before any lifecycle callback such as onCreate.
        setAssetType(AssetType.files)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionBarSettings = ActionBarSettings.ActionBarSettingsFactory.create()
        actionBarSettings.navIconMode = NavIconMode.BACK
        setActionBarSettings(actionBarSettings)
        // Bundle.getLong returns 0 when the key is absent, so an intent without the id gives an
        // article bar for id 0.
        supportFragmentManager.beginTransaction()
                .replace(R.id.article_bar, ArticleBarFragment.create(intent.extras.getLong(ARG_ARTICLE_ASSET_ID))).commit()
    }

    companion object {
        val ARG_ARTICLE_ASSET_ID: String = "id"

        /**
         * Stores the id under ARG_ARTICLE_ASSET_ID, the key that onCreate and getFragment read
         * back.
         */
        fun getBundle(articleAssetId: Long): Bundle {
            val arguments = Bundle()
            arguments.putLong(ARG_ARTICLE_ASSET_ID, articleAssetId)
            return arguments
        }
    }

    override fun getLayoutResId() = R.layout.activity_article

    override fun getCommentingBarContainerId() = R.id.containerBottom

    override fun getRootViewId() = R.id.my_content

    override fun getFragment(): Fragment {
        val fragment = ArticleCommentsFragment()
        fragment.arguments = ArticleCommentsFragment.getBundle(intent.extras.getLong(ARG_ARTICLE_ASSET_ID))
        return fragment
    }
}
