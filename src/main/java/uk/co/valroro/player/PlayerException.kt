package uk.co.valroro.player

import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * A playback error sorted by what the screen should do: the user's connection failed (retry from
 * where it stopped), the stream is broken (retry from the start), nothing to show, or anything
 * else.
 */
class PlayerException(val error: Exception) {

    enum class Type { userConnectivity, streamError, ignore, other }

    @JvmField val type: Type = classify(error)

    private fun classify(e: Throwable): Type {
        var cause: Throwable? = e
        while (cause != null) {
            when (cause) {
                is UnknownHostException, is ConnectException, is SocketTimeoutException -> return Type.userConnectivity
                is FileNotFoundException -> return Type.streamError
                is IOException -> return Type.streamError
                is InterruptedException -> return Type.ignore
            }
            cause = cause.cause
        }
        return Type.other
    }
}
