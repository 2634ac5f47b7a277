// Stand-in for Anko's (org.jetbrains.anko, anko-sdk15) generated view properties, which no registry serves.
@file:JvmName("Sdk15PropertiesKt")
package org.jetbrains.anko

import android.widget.TextView

var TextView.enabled: Boolean
    get() = isEnabled
    set(v) = setEnabled(v)

var TextView.singleLine: Boolean
    get() = maxLines == 1
    set(v) = setSingleLine(v)
