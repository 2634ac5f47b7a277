/*
 * Sorts a video address by its scheme and the ending of its path.
 */
package uk.co.valroro.player

import android.net.Uri

/**
 * Tells from its address how a video is to be played.
 */
class SourceTypeDetector {

    enum class SourceType { remoteHls, remoteMp4, localMp4, unknown }

    fun detect(url: String?): SourceType {
        if (url.isNullOrEmpty()) return SourceType.unknown
        val uri = Uri.parse(url)
        // Scheme and path are lowercased so that HTTPS or .M3U8 match as well.
        val scheme = uri.scheme?.toLowerCase()
        val path = uri.path?.toLowerCase() ?: ""
        // Order matters: the HLS case is tested before the general http case, so an https address
        // whose path ends in .m3u8 gives remoteHls.
        return when {
            (scheme == "http" || scheme == "https") && path.endsWith(".m3u8") -> SourceType.remoteHls
            scheme == "http" || scheme == "https" -> SourceType.remoteMp4
            // A null scheme, as with a bare file path, counts as local.
            scheme == null || scheme == "file" || scheme == "content" || scheme == "asset" -> SourceType.localMp4
            else -> SourceType.unknown
        }
    }
}
