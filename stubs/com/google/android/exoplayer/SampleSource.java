// Stand-in for ExoPlayer r1's SampleSource (com.google.android.exoplayer), which no registry serves.
package com.google.android.exoplayer;

import android.net.Uri;

/** A source of media; the stand-in player only needs to know where the media is. */
public interface SampleSource {
    Uri getUri();
}
