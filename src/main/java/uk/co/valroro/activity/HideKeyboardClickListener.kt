/*
 * A single shared click handler that hides the soft keyboard using the clicked view; a null view
 * does nothing.
 */
package uk.co.valroro.activity

import android.view.View
import kotlin.Function1
import uk.co.valroro.view.ViewInflater

object HideKeyboardClickListener : Function1<View?, Unit> {

    override fun invoke(p1: View?) {
        hideKeyboardOnClick(p1)
    }

    fun hideKeyboardOnClick(view: View?) {
        view?.let {
            ViewInflater.hideKeyboard(it)
        }
    }



}
