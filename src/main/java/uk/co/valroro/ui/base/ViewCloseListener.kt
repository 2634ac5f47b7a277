package uk.co.valroro.ui.base

/**
 * Told to close the views it shows.
 */
interface ViewCloseListener {
    fun dismiss()
}
