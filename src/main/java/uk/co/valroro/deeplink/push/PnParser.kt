/*
 * Reads push-notification extras from a Bundle. The message text and the JSON data payload are
 * each looked up under a list of fallback keys. The payload is parsed to JSON, and the path and
 * shareable fields are read from it. Subclasses implement parse to build a BasePn.
 */
package uk.co.valroro.deeplink.push

import android.os.Bundle
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import uk.co.valroro.logging.DebugLog

abstract class PnParser {

    fun getMessageString(bundle: Bundle) : String {
        return getStringFromBundle(bundle, MSG_KEYS)
    }

    fun getDataString(bundle: Bundle) : String {
        return getStringFromBundle(bundle, JSON_ROOT_KEYS)
    }

    /**
     * Parses the data string again on every call. Returns null when the string is empty, or when
     * its JSON syntax is invalid, in which case the error message is logged.
     */
    fun getDataAsJson(bundle: Bundle) : JsonObject? {
        var json : JsonObject? = null
        val data = getDataString(bundle)

        if (data.isNotEmpty()) {
            try {
                val parsedPayload = JsonParser().parse(data)
                json = parsedPayload?.asJsonObject
            }
            catch (e : JsonSyntaxException) {
                DebugLog.logDebug(e.message)
            }
        }

        return json
    }

    open fun getPath(bundle: Bundle) : String  {
        // A missing payload and a missing path key both give an empty string.
        return getPathFromData(getDataAsJson(bundle)) ?: ""
    }

    fun getIsShareable(bundle: Bundle) : Boolean  {
        return getDataAsJson(bundle)?.get(JSON_SHAREABLE)?.asBoolean ?: false
    }

    private fun getPathFromData(dataJson: JsonObject?) : String? {
        return dataJson?.get(JSON_PATH)?.asString
    }

    /**
     * Splits on '/' without trimming, so "/a/b" yields ["", "a", "b"] and position 1 is "a".
     * Returns null for a null or empty path, or when the path has too few segments.
     */
    fun getParamFromPath(pathString : String?, paramPosition : Int) : String? {
        var arg : String? = null

        if (pathString != null && pathString.isNotEmpty()) {
            val pathParams = pathString.split('/')
            if (pathParams.size > paramPosition) {
                arg = pathParams[paramPosition]
            }
        }

        return arg
    }

    abstract fun parse(bundle: Bundle) : BasePn?

    fun getReducedApiRequests(extras: Bundle?): Long? {
        // Bundle.getLong returns 0 for an absent key, so null comes only from null extras.
        return extras?.getLong(JSON_MINIMAL_API_USAGE_UNTIL_TIMESTAMP)
    }

    // Returns the first non-empty value found under the given keys, or "" if none.
    private fun getStringFromBundle(bundle: Bundle, keysList: Array<String>): String {
        var value = ""
        for (key in keysList) {
            value = bundle.getString(key) ?: ""
            if (value.isNotEmpty()) {
                break
            }
        }
        return value
    }

    companion object {
        /**
         * Key order matters: the first non-empty value wins, so "dm" takes precedence over "data".
         */
        val JSON_ROOT_KEYS = arrayOf("dm", "data")
        val MSG_KEYS = arrayOf("message", "mp_message")
        val JSON_PATH = "path"
        val JSON_SHAREABLE = "shareable"
        val JSON_MINIMAL_API_USAGE_UNTIL_TIMESTAMP = "reduced_api_requests_until"
    }
}
