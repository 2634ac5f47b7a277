package uk.co.valroro.ui.base

import android.support.v4.app.Fragment
import uk.co.valroro.callbacks.Dismissible

/**
 * Dismisses a fragment that can be dismissed; any other fragment is left alone.
 */
class DismissCommand : IFragmentCommand {
    override fun execute(f: Fragment?) {
        (f as? Dismissible)?.dismiss()
    }
}
