/*
 * Function object that hides the soft keyboard for a given view and does nothing when the view is
 * null.
 */
package uk.co.valroro.ui.profile.edit

import android.view.View
import uk.co.valroro.view.ViewInflater

internal object HideKeyboardAction : (View?) -> Unit {
  override fun invoke(view: View?) {
    view?.let {
      ViewInflater.hideKeyboard(it)
    }
  }
}
