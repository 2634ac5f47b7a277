package uk.co.valroro.deeplink.push

import android.content.Intent
import android.os.Bundle
import com.google.gson.JsonObject
import java.util.HashSet
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.joyundiluted.R

/**
 * # Purpose
 *
 * Receives intents and Bundles, sending them to the appropriate push notification parser.
 */
class PnManager {

    /**
     * This array is not read anywhere in the class.
     */
    private val JSON_ROOT_KEYS = arrayOf("dm", "data")
    /**
     * A HashSet has no fixed order, so the order of registration does not decide which parser runs
     * first. When more than one parser could match, the one that wins may vary.
     */
    private val parsers = HashSet<PnParser>()

    init {
        registerPnParser(DeepLinkPnParser())
        registerPnParser(NotificationCountPnParser())
        registerPnParser(SimplePnParser())
        registerPnParser(FMFriendRequestPnParser())
        registerPnParser(FMMessagePnParser())
        registerPnParser(HttpPnParser())
    }

    /**
     * This method parses an intent and returns a proper BasePn
     * object if the intent contains a valid remote notification object.
     *
     *
     * It builds a path from the intent's data and then tries to parse it
     * using the registered parsers.
     *
     *
     * Returns null if no PN can be found or parsed.
     *
     * @param intent contains a push notification object
     * @return a push notification object, if we were able to parse it.
     */
    fun findPnObject(intent: Intent?): BasePn? {

        val host = intent?.data?.host
        var path = ""

        val linkHost = DiscipleApplication.getInstance()?.getString(R.string.linkhost)

        path = if (linkHost != null && host != null && host == linkHost) {
            intent?.data?.path ?: ""
        } else if (host.isNullOrEmpty() && intent?.data?.path.isNullOrEmpty()) {
            return findPnObject("", false)
        } else {
            "/" + host + intent?.data?.path
        }

        return findPnObject(path,false)
    }

    fun findPnObject(path: String?, isShareable: Boolean): BasePn? {
        val bundle = Bundle()
        val jsonObject = JsonObject()
        jsonObject.addProperty(PnParser.JSON_PATH, path)
        jsonObject.addProperty(PnParser.JSON_SHAREABLE, isShareable)
        // The path and the shareable flag are wrapped as JSON under the first root key, so the
        // parsers read a made-up bundle the same way as a real push payload.
        bundle.putString(PnParser.JSON_ROOT_KEYS[0], jsonObject.toString())
        return findPnObject(bundle)
    }

    /**
     * Parses a Bundle and returns a proper BasePn object if the
     * Bundle contains a valid push notification object.
     *
     *
     * It tries each registered parser in turn and falls back to the
     * generic parser if none of them matches.
     *
     *
     * Returns null if no PN can be found or parsed.
     *
     * @param bundle contains a push notification object
     * @return a push notification object, if we were able to parse it.
     */
    fun findPnObject(bundle: Bundle): BasePn? {

            for (parser in parsers) {

                val pn = parser.parse(bundle)

                if (pn != null) return pn
            }
            // The generic parser runs only after every registered parser has given null, and a new
            // instance is made for each call.
            return GenericPnParser().parse(bundle)

    }

    /**
     * Add a parser to the list of registered parsers.
     *
     * @param parser to register
     */
    fun registerPnParser(parser: PnParser) {
        parsers.add(parser)
    }
}
