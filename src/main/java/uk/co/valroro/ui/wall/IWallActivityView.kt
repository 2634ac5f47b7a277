package uk.co.valroro.ui.wall

import uk.co.valroro.model.Group
import uk.co.valroro.ui.base.ActionBarSettings

/**
 * The wall screen as [WallActivityPresenter] drives it.
 */
interface IWallActivityView {
    fun enableDisableAnimation(enable: Boolean?)

    /** Whether the group can be loaded now. */
    fun isConnected(): Boolean

    fun showSecretGroupError(showLandingOnBackButton: Boolean?)

    fun showGenericError()

    fun setActionBarState(actionBarSettings: ActionBarSettings?)

    /** Leaves the group's info screen. */
    fun goBack()

    fun launchGroupInfo(group: Group, useCloseButton: Boolean, addToBackstack: Boolean = true)

    fun launchGroupContent(group: Group, exitAnim: Int, enterAnim: Int, animateStartup: Boolean?)

    fun launchGroupContentImmersive(group: Group)

    fun onHeaderClickHandled(): Boolean
}
