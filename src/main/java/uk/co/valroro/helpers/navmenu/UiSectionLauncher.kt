package uk.co.valroro.helpers.navmenu

import android.app.Activity

/**
 * Shows a section's content in an activity.
 */
abstract class UiSectionLauncher {
    abstract fun launch(activity: Activity)
}
