/*
 * Interface for showing or hiding upload progress and reporting its value.
 */
package uk.co.valroro.presenter

interface ProgressIndicator {
    fun setVisibility(visible: Boolean)
    fun setProgress(progress: Int)
}
