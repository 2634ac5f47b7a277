// Stand-in for ExoPlayer r1's Format (com.google.android.exoplayer.chunk), which no registry serves.
package com.google.android.exoplayer.chunk;

/**
 * Lacks the frame-rate and audio fields of ExoPlayer r1's Format.
 */
public class Format {

    public final String id;
    public final String mimeType;
    public final int width;
    public final int height;
    public final int bitrate;

    public Format(String id, String mimeType, int width, int height, int bitrate) {
        this.id = id;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }
}
