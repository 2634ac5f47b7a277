// Stand-in for ExoPlayer r1's DefaultUriDataSource (com.google.android.exoplayer.upstream), which no registry
// serves: the stand-in player reads no media data.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource implements DataSource {

    public DefaultUriDataSource(Context context, String userAgent) {
    }
}
