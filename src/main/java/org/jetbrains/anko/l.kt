/*
 * Adapts a two-argument lambda into a checked-change listener, passing the button and its new
 * checked state straight through.
 */
package org.jetbrains.anko

import android.widget.CompoundButton

internal class l(private val callback: (CompoundButton?, Boolean) -> Unit) :
        CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, checked: Boolean) {
        callback(compoundButton, checked)
    }
}
