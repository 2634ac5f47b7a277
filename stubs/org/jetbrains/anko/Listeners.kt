// Stand-in for Anko's (org.jetbrains.anko, anko-sdk15-listeners) listener helpers, which no registry serves.
@file:JvmName("Sdk15ListenersKt")
package org.jetbrains.anko

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

fun View.onClick(l: (v: View?) -> Unit) {
    setOnClickListener(m(l))
}

fun TextView.textChangedListener(init: __TextWatcher.() -> Unit) {
    val listener = __TextWatcher()
    listener.init()
    addTextChangedListener(listener)
}

/**
 * Only afterTextChanged can take a handler; Anko's __TextWatcher also takes beforeTextChanged and
 * onTextChanged ones.
 */
class __TextWatcher : TextWatcher {
    private var _afterTextChanged: ((Editable?) -> Unit)? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        _afterTextChanged?.invoke(s)
    }

    fun afterTextChanged(listener: (Editable?) -> Unit) {
        _afterTextChanged = listener
    }
}
