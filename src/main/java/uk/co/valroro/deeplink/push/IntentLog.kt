/*
 * Builds a log string with the extras count and contents, or says whether the intent or its extras
 * is null.
 */
package uk.co.valroro.deeplink.push

import android.content.Intent

fun Intent?.log(): String {
    return when {
        this != null -> this.extras?.let { "${it.size()} $it" } ?: "extras==null"
        else -> "intent==null"
    }
}
