/*
 * Opens a wall post's link on tap, first as an in-app deep link and otherwise as a web section.
 * The four services are injected in init, so they are set before any click can reach open.
 */
package uk.co.valroro.adapter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.analytics.PostAnalytics
import uk.co.valroro.deeplink.push.PnManager
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.helpers.navmenu.UiSectionWeb
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * A post's link in the immersive wall; tapping it opens the link: a link into the app goes to its
 * screen, any other opens as a web page.
 */
class PostElementWebHolder(view: View) : RecyclerView.ViewHolder(view) {

    @Inject lateinit var deepLinkHandler: PnManager
    @Inject lateinit var analyticsTracker: PostAnalytics
    @Inject lateinit var sectionManager: UiSectionManager
    @Inject lateinit var subscriptionManager: SubscriptionStatusManager

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    fun bind(element: PostElementWeb) {
        itemView.setOnClickListener { open(element) }
    }

    /**
     * Does nothing when the element has no URL or the view's context is not a FragmentActivity;
     * otherwise the tap is tracked before navigating.
     */
    private fun open(element: PostElementWeb) {
        val url = element.url ?: return
        val activity = itemView.context as? FragmentActivity ?: return
        analyticsTracker.trackPostActionButtonTap(element.postId, element.sponsored, url)
        val pn = deepLinkHandler.findPnObject(url, element.shareable)
        // Falls back to a web page when no deep link matches the URL or the match's open returns
        // false.
        if (pn == null || !pn.open(activity, sectionManager, subscriptionManager)) {
            UiSectionWeb(UiSection.UiSectionType.web, "", url, true, false, element.shareable).launch(activity)
        }
    }
}
