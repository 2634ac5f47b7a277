package uk.co.valroro.ui.base

import android.view.View

/**
 * Listens for three dot click events
 */

interface ActionBarListener {
    /**
     * Invoked when three dots are pressed
     * @param view the view that was clicked
     */
    fun onThreeDotsClicked(view: View?)
}
