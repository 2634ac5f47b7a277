package uk.co.valroro.ui.base

import uk.co.valroro.helpers.navmenu.UiSection

/**
 * Implemented by hosts that can switch to a given UI section.
 */
interface IUiSectionLauncher {
    /**
     * Launches a section of the ui
     * @param section the section of the ui to activate
     */
    fun launch(section: UiSection)
}
