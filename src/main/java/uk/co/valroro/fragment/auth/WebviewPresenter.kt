/*
 * Drives a web view screen: settings arrive through setters and reach the view in applySettings,
 * and the stored url is loaded with token headers only for the API host. Clicked links are routed
 * to mail, dial or an external browser. When progress reaches 100, injected script sends the page
 * HTML back; parseHtml takes any canonical link from it as the new url and updates the share
 * indicator.
 */
package uk.co.valroro.fragment.auth

import android.net.Uri
import java.net.URI
import java.net.URISyntaxException
import javax.inject.Provider
import org.jsoup.Jsoup
import uk.co.valroro.model.AuthenticationToken

class WebviewPresenter (
        private val view: WebviewMVPView,
        private val urlParser: WebviewUrlParser
) {
    private var url: String? = null

    /* -- parser callback -- */

    private val urlParserListener = object : WebviewUrlParser.UrlParserListener {
        override fun launchChooser(uriString: String) = view.launchChooser(uriString)
        override fun launchDialIntent(uri: Uri) = view.launchDial(uri)
    }

    /* -- settings -- */

    private var allowUrlShare = false
    private var allowZoom = false
    private var clearWebHistory = false
    private var externalLinksInBrowser = false
    private var showLoading = false
    private var shareTitle: String? = null

    fun getView() = view
    fun setUrl(url: String?) { this.url = url }
    fun setAllowUrlShare(allow: Boolean) { this.allowUrlShare = allow }
    fun setAllowZoom(allow: Boolean) { this.allowZoom = allow }
    fun setClearWebHistory(allow: Boolean) { this.clearWebHistory = allow }
    fun setExternalLinksInBrowser(allow: Boolean) { this.externalLinksInBrowser = allow }
    fun setShowLoading(show: Boolean) { this.showLoading = show }
    fun getShareTitle() = shareTitle
    fun setShareTitle(title: String?) {
        this.shareTitle = title
    }

    /* -- state -- */

    private var hasShownData: Boolean = false
    /**
     * Limits the HTML pull to once per load: set after the script is injected, cleared when
     * progress drops below 100.
     */
    private var htmlShown: Boolean = false
    private var canonicalUrl: String? = null

    fun applySettings() {
        hasShownData = true
        view.setAllowUrlShare(allowUrlShare)
        view.setAllowZoom(allowZoom)
        view.setClearWebHistory(clearWebHistory)
    }

    /* -- webview methods -- */

    fun loadUrlWithToken (authenticationToken: Provider<AuthenticationToken>, apiHost: String) {

        // With no url set, nothing is loaded.
        val currentUrl = url ?: return

        // Headers are attached only when the url's host matches apiHost, ignoring case, and the
        // provider yields a token; every other case gets a plain load without them.
        if (isApiHost(currentUrl, apiHost) && authenticationToken.get() != null) {
            val headers = authenticationToken.get().asMap()
            view.loadUrlWithHeaders(currentUrl, headers)
        } else {
            view.loadUrl(currentUrl)
        }
    }

    fun updateNavigation(canGoBack: Boolean, canGoForward: Boolean) {
        view.setCanGoBack(canGoBack)
        view.setCanGoForward(canGoForward)

        // on the first page load after the settings were applied, reset back navigation
        if(hasShownData) {
            view.refreshPage()
            hasShownData = false
            view.setCanGoBack(false)
        }
    }

    /**
     * True means the link was handled here and the web view should not load it. A null url is
     * treated as empty, which matches no special scheme and is not http.
     */
    fun onUrlOverrideLoading(url: String?): Boolean {
        // 1. check if we can handle this url in special way
        if (urlParser.dispatchSpecialUrl(url ?: "", urlParserListener))
            return true

        // 2. check if external
        if(urlParser.isHttp(url ?: "") &&
                isLinkExternal(url, "") && externalLinksInBrowser) {
            view.openInBrowser(url ?: "")
            // consume the event
            return true
        }

        return false
    }

    fun onProgressChanged(progress: Int) {
        if(showLoading) {
            view.setProgress(progress)
        } else {
            // -1 is sent when the loading display is off.
            view.setProgress(-1)
        }

        // Example: progress 40 then 100 pulls the HTML once; a repeated 100 does nothing until
        // progress falls below 100 again.
        if (progress == 100 && !htmlShown) {
            // pull HTML
            view.loadUrl("javascript:window.HtmlViewer.showHtml(" +
                    "'<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');")
            htmlShown = true
        } else if (progress < 100) {
            htmlShown = false
        }
    }

    fun parseHtml(html: String) {

        val document = Jsoup.parse(html, "")

        // Only the first canonical link counts; an empty href leaves url unchanged, but the share
        // indicator is still updated.
        val meta = document.head().select("link[rel=canonical]")
        if(!meta.isEmpty()) {
            val canonicalUrl = meta.first().attr("href")
            if(canonicalUrl.isNotEmpty()) {
                this.url = canonicalUrl
                this.canonicalUrl = canonicalUrl
            }
        }

        updateShareIndicator(this.url)
    }

    /* -- internals -- */

    fun hideShareIndicator() = updateShareIndicator(null)

    fun isLinkExternal(url: String?, supportUrl: String): Boolean {
        val currentHost = getHost(this.url)
        val linkHost = getHost(url)
        val canonicalHost = getHost(this.canonicalUrl)

        // A link with a host is external only if a canonical host is known and differs, so before
        // any canonical link is parsed every absolute link counts as internal. A host-less link is
        // external when the current url has no host, otherwise unless the current url equals
        // supportUrl.
        if(linkHost != null) {
            return canonicalHost != null && canonicalHost != linkHost

        } else {
            // link without a host, e.g. a relative link
            return currentHost == null ||
                    (linkHost != currentHost && this.url != supportUrl)
        }
    }

    /* -- utils -- */

    private fun isApiHost(url: String, apiHost: String): Boolean {
        val urlHost = getHost(url) ?: return false
        // If apiHost is not a full URL, its host is the text before the first slash and colon,
        // e.g. api.host:8080/v1 gives api.host.
        val expectedHost = getHost(apiHost) ?: apiHost.substringBefore('/').substringBefore(':')
        return expectedHost.isNotEmpty() && urlHost.equals(expectedHost, ignoreCase = true)
    }

    /**
     * Null for null or unparsable input, and for relative URIs that have no host.
     */
    fun getHost(url: String?) =
        try {
            if(url != null) {
                URI(url).host
            } else {
                null
            }
        } catch (e: URISyntaxException) {
            null
        }

    /**
     * Nothing is shared unless URL sharing was enabled; null clears the share URL.
     */
    fun updateShareIndicator(url: String?) {
        val qualifiedUrl: String? =
                if(allowUrlShare) {
                    url
                } else {
                    null
                }

        view.setShareUrl(qualifiedUrl)
    }

}
