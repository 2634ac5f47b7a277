/*
 * Opens the wall section for a group when a view is clicked, ignoring the view itself; nothing
 * happens if the group or its key is null.
 */
package uk.co.valroro.helpers

import android.support.v4.app.FragmentActivity
import android.view.View
import uk.co.valroro.helpers.navmenu.UiSectionWall
import uk.co.valroro.model.Group

internal class GroupClickListener(private val group: Group?, private val activity: FragmentActivity) : (View?) -> Unit {
    override fun invoke(view: View?) = openGroup(view)

    fun openGroup(view: View?) {
        group?.key?.let { UiSectionWall(it).launchAnimated(activity) }
    }
}
