// Stand-in for ExoPlayer r1's ExtractorSampleSource (com.google.android.exoplayer.extractor), which no registry
// serves: it only tells the stand-in player where the media is.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
