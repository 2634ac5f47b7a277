/*
 * Adapts a lambda into a click listener that passes the clicked view through.
 */
package org.jetbrains.anko

import android.view.View

internal class m(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback(view)
    }
}
