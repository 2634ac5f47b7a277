package uk.co.valroro.deeplink.push

import android.os.Bundle
import android.webkit.URLUtil

/**
 * Parses push notifications whose path is a valid url.
 */
class HttpPnParser : PnParser() {

    override fun parse(bundle: Bundle): BasePn? {
        // A missing path becomes "", which fails URL validation and so gives null.
        val path = getPath(bundle) ?: ""
        val isShareable = getIsShareable(bundle)

        return when {
            // The message is always empty and the reduced request value is always 0 here.
            URLUtil.isValidUrl(path) -> HttpPn(isShareable, "", path, 0L)
            else -> null
        }
    }
}
