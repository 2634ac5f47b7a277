/*
 * Adapts a lambda into an editor-action listener; the lambda's Boolean result is returned as
 * whether the action was consumed.
 */
package org.jetbrains.anko

import android.view.KeyEvent
import android.widget.TextView

internal class n(private val callback: (TextView?, Int, KeyEvent?) -> Boolean) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return callback(view, actionId, event)
    }
}
