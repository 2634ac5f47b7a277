/*
 * Builds the video and audio renderers for one MP4 address. Both share one extractor sample source
 * that reads through a DefaultUriDataSource, which handles network and local addresses alike.
 */
package uk.co.valroro.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer
import com.google.android.exoplayer.MediaCodecSelector
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer
import com.google.android.exoplayer.TrackRenderer
import com.google.android.exoplayer.extractor.ExtractorSampleSource
import com.google.android.exoplayer.upstream.DefaultAllocator
import com.google.android.exoplayer.upstream.DefaultUriDataSource

/**
 * An MP4 file, on the network or on the device, scaled with the given MediaCodec scaling mode.
 */
class Mp4Source(private val context: Context, private val userAgent: String, private val uri: Uri, private val scaleMode: Int)
    : VideoPlayer.PlayerSource {

    override fun buildRenderers(): Array<TrackRenderer> {
        // The buffer limit is 64 KiB segments times 256, that is 16 MiB; the allocator hands out
        // memory in segments of that size.
        val sampleSource = ExtractorSampleSource(uri, DefaultUriDataSource(context, userAgent),
                DefaultAllocator(BUFFER_SEGMENT_SIZE), BUFFER_SEGMENT_SIZE * BUFFER_SEGMENT_COUNT)
        return arrayOf(
                MediaCodecVideoTrackRenderer(context, sampleSource, MediaCodecSelector.DEFAULT, scaleMode),
                MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT))
    }

    companion object {
        private const val BUFFER_SEGMENT_SIZE = 64 * 1024
        private const val BUFFER_SEGMENT_COUNT = 256
    }
}
