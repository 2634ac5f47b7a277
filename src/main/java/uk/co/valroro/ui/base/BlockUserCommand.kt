package uk.co.valroro.ui.base

import android.support.v4.app.Fragment

/**
 * Asks a fragment that shows a profile to block its user; any other fragment is left alone.
 */
class BlockUserCommand : IFragmentCommand {
    override fun execute(f: Fragment?) {
        (f as? IFMProfileBlockListener)?.onBlockUser()
    }
}
