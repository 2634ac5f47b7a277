/*
 * Finds mailto and tel links and hands them to a listener: mail links as a rebuilt chooser URI,
 * phone links as a dial URI. isHttp separates ordinary web links.
 */
package uk.co.valroro.fragment.auth

import android.net.MailTo
import android.net.Uri

class WebviewUrlParser {

    interface UrlParserListener {
        fun launchChooser(uriString: String)
        fun launchDialIntent(uri: Uri)
    }

    /**
     * Sent URL-encoded as the body of every rebuilt mailto link.
     */
    var mailToBody = ""

    fun isHttp(url: String) = url.startsWith("http:") || url.startsWith("https:")

    fun dispatchSpecialUrl(url: String, listener: UrlParserListener): Boolean {
        if (url.startsWith("mailto") && MailTo.isMailTo(url)) {
            val mt = MailTo.parse(url)

            // Only the recipient is kept; any subject or body in the clicked link is dropped.
            listener.launchChooser("mailto:" + mt.to + "?body=" + Uri.encode(mailToBody))
            return true

        } else if (url.startsWith("tel:")) {
            val tel = Uri.parse(url)

            listener.launchDialIntent(tel)
            return true
        }

        return false
    }
}
