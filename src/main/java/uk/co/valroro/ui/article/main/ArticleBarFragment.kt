/*
 * Hosts the likes and comments bar for one article. The article id comes in the arguments that
 * create sets, and onViewCreated hands it to a new ArticleBarPresenter. The presenter then pushes
 * texts, the liked state and the enabled flags back through the ArticleBarView methods. A tap on
 * the likes picks the presenter call from the last liked state the presenter set, and resume and
 * pause are passed on to the presenter.
 */
package uk.co.valroro.ui.article.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.joyundiluted.R

/**
 * An article's bar of likes and comments, as [ArticleBarPresenter] drives it: a tap on the likes
 * likes the article or takes the like back, a tap on the comments opens them.
 */
class ArticleBarFragment : Fragment(), ArticleBarView {

    private lateinit var presenter: ArticleBarPresenter
    /**
     * Mirrors the last value the presenter passed to setLiked. It is false until then, so a tap
     * before that calls setStateChangeActionOneToTwo.
     */
    private var liked = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_article_bar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ArticleBarPresenter(this)
        // Set before presenter.onViewCreated so the id is in place when that call runs. The
        // fragment must be made through create, or arguments is null and this throws.
        presenter.articleId = arguments!!.getLong(ARG_ARTICLE_ID)
        view.findViewById<View>(R.id.article_likes).setOnClickListener {
            if (liked) presenter.setStateChangeActionTwoToOne() else presenter.setStateChangeActionOneToTwo()
        }
        view.findViewById<View>(R.id.article_comments).setOnClickListener { presenter.onCommentsClicked() }
        presenter.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResumed()
    }

    override fun onPause() {
        presenter.onPaused()
        super.onPause()
    }

    /**
     * Looks the view up again on each call. view!! throws if a setter runs after the view is
     * destroyed.
     */
    private fun text(id: Int) = view!!.findViewById<TextView>(id)

    override fun setCommentsText(text: String) {
        text(R.id.article_comments).text = text
    }

    override fun setLikesText(text: String) {
        text(R.id.article_likes).text = text
    }

    override fun setLiked(liked: Boolean) {
        this.liked = liked
        text(R.id.article_likes).setCompoundDrawablesWithIntrinsicBounds(
                if (liked) R.drawable.icon_like_thumbs_selected else R.drawable.icon_like_thumbs, 0, 0, 0)
    }

    override fun setCommentsEnabled(enabled: Boolean) {
        text(R.id.article_comments).isEnabled = enabled
    }

    override fun setLikesEnabled(enabled: Boolean) {
        text(R.id.article_likes).isEnabled = enabled
    }

    /**
     * Both checks are needed: a detached fragment or one whose view is gone gives false.
     */
    override fun isAvailable() = isAdded && view != null

    override fun showSection(section: UiSection) = section.launch(activity!!)

    companion object {
        private const val ARG_ARTICLE_ID = "article_id"

        // The id travels in the arguments Bundle rather than a constructor, so it is still there
        // when the system recreates the fragment.
        fun create(articleId: Long) = ArticleBarFragment().apply {
            arguments = Bundle().apply { putLong(ARG_ARTICLE_ID, articleId) }
        }
    }
}
