/*
 * Stores PubNub channel names, a subscribe key and an optional prefix. It turns each PubnubChannel
 * value into a full channel name by putting the prefix in front.
 */
package uk.co.valroro.model

import uk.co.valroro.streaming.PubnubManager.PubnubChannel

class PubnubChannelNames {

    private var channelControl: String? = null
    private var channelChat: String? = null
    private var channelPresence: String? = null
    private var channelLivestream: String? = null
    private var channelChatLimiter: String? = null
    val subscribeKey: String? = null

    private var prefix: String? = null

    // Full channel name is the prefix followed by the configured channel
    fun getChannelName(channel: PubnubChannel): String? {
        // A null prefix is replaced by "" and kept, so names come back unprefixed. For example,
        // prefix "dev-" with channelChat "chat" gives "dev-chat". A null channel field is written
        // as the text "null" after the prefix.
        if (prefix == null) prefix = ""
        // The when has no else branch, so it must cover every PubnubChannel value.
        // channelChatLimiter is never returned here.
        return when (channel) {
            PubnubChannel.CONTROL -> prefix + channelControl
            PubnubChannel.CHAT -> prefix + channelChat
            PubnubChannel.PRESENCE -> prefix + channelPresence
            PubnubChannel.LIVESTREAM -> prefix + channelLivestream
        }
    }

    /**
     * channelChatLimiter is labelled "channelLimiter" in this output.
     */
    override fun toString(): String {
        return "channelControl='" + channelControl + '\''.toString() +
                ", channelChat='" + channelChat + '\''.toString() +
                ", channelPresence='" + channelPresence + '\''.toString() +
                ", channelLivestream='" + channelLivestream + '\''.toString() +
                ", channelLimiter='" + channelChatLimiter + '\''.toString() +
                ", subscribeKey=" + subscribeKey +
                ", prefix=" + prefix
    }
}
