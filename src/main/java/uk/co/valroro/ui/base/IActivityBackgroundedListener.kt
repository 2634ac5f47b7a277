package uk.co.valroro.ui.base

/**
 * Informs about the backgrounded state
 */
interface IActivityBackgroundedListener {
    /**
     * Sets the backgrounded state
     * @param value whether we are backgrounded
     */
    fun wasInBackground(value : Boolean)
}
