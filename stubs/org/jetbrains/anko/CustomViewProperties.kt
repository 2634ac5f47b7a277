// Stand-in for Anko's (org.jetbrains.anko, anko-commons) custom view properties, which no registry serves.
@file:JvmName("CustomViewPropertiesKt")
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

var ImageView.image: Drawable?
    get() = drawable
    set(v) = setImageDrawable(v)

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)
