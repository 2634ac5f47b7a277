package uk.co.valroro.logging

/**
 * Kotlin forms of the DebugLog helpers, called on the value to log.
 */
fun Any?.logError() = DebugLog.logError(this)

fun String?.logTag() = DebugLog.logTag(this)

infix fun Any?.logPair(second: Any?) = DebugLog.logPair(this, second)
