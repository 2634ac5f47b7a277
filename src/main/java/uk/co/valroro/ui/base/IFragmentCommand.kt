package uk.co.valroro.ui.base

import android.support.v4.app.Fragment

/**
 * A command that is executed on a [Fragment] when appropriate
 */
interface IFragmentCommand {
    /**
     * The fragment may be null and implementations must handle that.
     */
    fun execute(f: Fragment?)
}
