// Stand-in for Anko's (org.jetbrains.anko) toast and alert helpers (0.9.x AlertDialogBuilder form), which no registry serves.
@file:JvmName("DialogsKt")
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast

fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.alert(message: Int, title: Int? = null, init: (AlertDialogBuilder.() -> Unit)? = null): AlertDialogBuilder {
    return AlertDialogBuilder(this).apply {
        if (title != null) builder.setTitle(title)
        builder.setMessage(message)
        if (init != null) init()
    }
}

/**
 * Holds only two buttons and show; Anko's AlertDialogBuilder also has neutral buttons, item lists
 * and custom views.
 */
class AlertDialogBuilder(val ctx: Context) {
    internal val builder = AlertDialog.Builder(ctx)

    fun positiveButton(positiveText: Int, callback: DialogInterface.() -> Unit) {
        builder.setPositiveButton(positiveText) { dialog, _ -> dialog.callback() }
    }

    fun negativeButton(negativeText: Int, callback: DialogInterface.() -> Unit = { dismiss() }) {
        builder.setNegativeButton(negativeText) { dialog, _ -> dialog.callback() }
    }

    fun show(): AlertDialogBuilder {
        builder.show()
        return this
    }
}
