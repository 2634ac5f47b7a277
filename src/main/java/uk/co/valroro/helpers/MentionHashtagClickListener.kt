/*
 * Opens the wall for a clicked hashtag, but skips the launch when a toolbared activity already
 * shows that hashtag as its title.
 */
package uk.co.valroro.helpers

import android.support.v4.app.FragmentActivity
import android.view.View
import uk.co.valroro.helpers.navmenu.UiSectionWall
import uk.co.valroro.ui.base.IToolbared

class MentionHashtagClickListener(private val view: View?, private val activity: FragmentActivity) : DiscipleSpannableString.HashTagClickListener {
    override fun onClickHashtag(hashtag: String) {
        // Activities that aren't IToolbared have no title to compare against, so the wall always
        // opens for them.
        if (activity is IToolbared) {
            val actionBarSettings = activity.getActionBarSettings()
            // Only open the wall when it isn't the one already being shown
            if (actionBarSettings == null || !actionBarSettings.title.equals(hashtag)) {
                UiSectionWall(hashtag, isHashtag = true).launchAnimated(activity)
            }
        } else {
            UiSectionWall(hashtag, isHashtag = true).launchAnimated(activity)
        }
    }
}
