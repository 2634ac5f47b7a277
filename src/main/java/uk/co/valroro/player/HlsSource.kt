package uk.co.valroro.player

import android.content.Context
import android.media.MediaCodec
import android.net.Uri
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer
import com.google.android.exoplayer.MediaCodecSelector
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer
import com.google.android.exoplayer.TrackRenderer
import com.google.android.exoplayer.extractor.ExtractorSampleSource
import com.google.android.exoplayer.upstream.DefaultAllocator
import com.google.android.exoplayer.upstream.DefaultUriDataSource

/**
 * An HLS stream read from its playlist address, buffered as the options say. The ExoPlayer
 * stand-in in stubs/ offers only the extractor sample source, so the playlist is read through it.
 */
class HlsSource(private val context: Context, private val userAgent: String, private val url: String,
                private val options: HlsSourceOptions) : VideoPlayer.PlayerSource {

    override fun buildRenderers(): Array<TrackRenderer> {
        val sampleSource = ExtractorSampleSource(Uri.parse(url), DefaultUriDataSource(context, userAgent),
                DefaultAllocator(options.bufferSegmentSize), options.bufferSegmentSize * options.bufferSegments)
        return arrayOf(
                MediaCodecVideoTrackRenderer(context, sampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT),
                MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT))
    }
}
