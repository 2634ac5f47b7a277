/*
 * Resolves one redirect hop for a URI by sending a request that carries the stored authentication
 * token as two headers when a token exists, then reading the Location header of a 301 or 302
 * reply. Two routes do this: HttpURLConnection with automatic following switched off, and a HEAD
 * request on a freshly created AndroidHttpClient that is closed afterwards. Neither follows more
 * than one hop. They differ on failure: the first returns the original URI, while the second
 * returns null.
 */
package uk.co.valroro.network2

import android.content.Context
import android.net.http.AndroidHttpClient
import org.apache.http.HttpResponse
import org.apache.http.client.methods.HttpHead
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.AuthenticationToken
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException

class RedirectHeadRequest {
    /**
     * Each read builds a new client, so whoever takes one must close it.
     */
    protected val androidHttpClient: AndroidHttpClient
        get() {
            DebugLog.logEmpty()
            return AndroidHttpClient.newInstance("Android")
        }

    fun followRedirectsHttpUrl(context: Context, original: URI): URI {
        var opened: HttpURLConnection? = null
        try {
            val connection = original.toURL().openConnection() as HttpURLConnection
            opened = connection
            val token = AuthenticationToken.load(context)
            if (token != null) {
                connection.setRequestProperty("X-Secret-Id", token.secretId)
                connection.setRequestProperty("X-Secret", token.secret)
            }
            // Without this, the connection would follow the redirect itself, and responseCode
            // would belong to the final page, leaving no Location to read.
            connection.instanceFollowRedirects = false
            connection.connect()

            val responseCode = connection.responseCode
            val isCodeRedirect = responseCode == 301 || responseCode == 302
            if (isCodeRedirect) {
                val location: String = connection.getHeaderField("Location")
                val correctLocation = location.replace("Location: ", "")
                DebugLog.logTag(correctLocation)
                return URI(correctLocation)
            }
        } catch (e: MalformedURLException) {
            DebugLog.logTag(e.message)
        } catch (e: IOException) {
            DebugLog.logTag(e.message)
        } catch (e: URISyntaxException) {
            DebugLog.logTag(e.message)
        } finally {
            // Runs on every exit, including the early return with the redirect target.
            opened?.disconnect()
        }

        // Reached for any non-redirect code, such as 200, and after any caught failure, so this
        // method always returns a usable URI.
        return original
    }

    fun followRedirects(context: Context, original: URI): URI? {
        DebugLog.logError(original)
        val headRequest = HttpHead(original)
        val token = AuthenticationToken.load(context)
        if (token != null) {
            headRequest.addHeader("X-Secret-Id", token.secretId)
            headRequest.addHeader("X-Secret", token.secret)
        }
        // Kept in one local so the same instance that executes the request is the one closed in
        // finally.
        val idleningHttpClient = androidHttpClient
        try {
            val response = execute(headRequest, idleningHttpClient)

            val statusCode = response.statusLine.statusCode
            val isCodeRedirect = statusCode == 301 || statusCode == 302
            if (!isCodeRedirect) {
                DebugLog.logTag("failed to redirect: " + statusCode)
                return original
            }

            val locationHeader = response.getHeaders("Location")
            // Only the first Location header is used; an Apache header's toString gives "Location:
            // value", so stripping the prefix leaves just the target.
            val correctURIlocationHeader = locationHeader[0].toString().replace("Location: ", "")
            DebugLog.logTag(correctURIlocationHeader)
            return URI(correctURIlocationHeader)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } finally {
            idleningHttpClient.close()
        }
        // Only IO or URI syntax failures get here; a plain non-redirect reply returned the
        // original URI above.
        return null
    }

    protected fun execute(request: HttpHead, client: AndroidHttpClient): HttpResponse {
        DebugLog.logEmpty()
        return client.execute(request)
    }
}
