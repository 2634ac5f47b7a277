// Stand-in for ExoPlayer r1's MediaCodecVideoTrackRenderer (com.google.android.exoplayer), which no registry
// serves: it keeps the surface it is given and draws nothing on it.
package com.google.android.exoplayer;

import android.content.Context;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    private Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        int videoScalingMode) {
        super(source);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }
}
