package uk.co.valroro.ui

import android.app.Activity
import android.support.design.widget.Snackbar
import android.view.View
import uk.co.valroro.joyundiluted.R

/**
 * Shows short messages in a snackbar over the given view, or over an activity's content. Without
 * a view nothing is shown.
 */
open class SnackbarHelper(private val view: View?) {

    constructor(activity: Activity?) : this(activity?.findViewById<View>(android.R.id.content))

    private var shown: Snackbar? = null

    fun showText(text: String?) {
        view?.let { shown = Snackbar.make(it, text ?: "", Snackbar.LENGTH_LONG).apply { show() } }
    }

    fun isShown(): Boolean = shown?.isShown ?: false

    fun showMessage(message: String?) = showText(message)

    fun showMessageRes(textId: Int) {
        view?.let { showText(it.context.getString(textId)) }
    }

    fun showNoInternet() = showMessageRes(R.string.no_internet_connection)
}
